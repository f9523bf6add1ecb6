package de.prilavik.garcon.entities;

/**
 * Konstanten für den Bestellstatus
 */
public enum OrderStatus {

	// Konstante ANGELEGT
	ANGELEGT,

	// Konstante BESTELLT
	BESTELLT,

	// Konstante ANGENOMMEN
	ANGENOMMEN,

	// Konstante STORNIERT
	STORNIERT,

	// Konstante GELOESCHT
	GELOESCHT;

	/**
	 * Constant order fixes ordinal() and values(); inserting a status shifts every status after
	 * it.
	 */
	private final int code;
	private final String label;

	/** Standard-Konstruktor wird privat gesetzt */
	private OrderStatus() {
		code = 0;
		label = "";
	}
}
