package de.prilavik.garcon.entities;

/**
 * Konstanten für einen Antwortstatus
 */
public enum ResultStatus {

	// Konstante OK
	OK,

	// Konstante FEHLER
	FEHLER;

	/**
	 * Constant order fixes ordinal() and values(); OK stays before FEHLER.
	 */
	private final int code;
	private final String label;

	/** Standard-Konstruktor wird privat gesetzt */
	private ResultStatus() {
		code = 0;
		label = "";
	}
}
