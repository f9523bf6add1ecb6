package de.prilavik.garcon.entities;

/**
 * Konstanten für den Bereich einer Location
 */
public enum LocationScope {

	// Konstante DRINNEN
	DRINNEN,

	// Konstante DRAUSSEN
	DRAUSSEN,

	// Konstante UEBERALL
	UEBERALL;

	/**
	 * Constant order fixes ordinal() and values(); reordering shifts every later constant.
	 */
	private final int code;
	private final String label;

	// Konstruktor
	private LocationScope() {
		code = 0;
		label = "";
	}
}
