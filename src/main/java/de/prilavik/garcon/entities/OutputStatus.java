package de.prilavik.garcon.entities;

/**
 * Konstanten für Ausgabestatus
 */
public enum OutputStatus {

	// Konstante KEINE_AUSGABE
	KEINE_AUSGABE,

	// Konstante AUSSTEHEND
	AUSSTEHEND,

	// Konstante ERFOLG
	ERFOLG,

	// Konstante FEHLER
	FEHLER,

	// Konstante WIEDERHOLUNG
	WIEDERHOLUNG;

	/**
	 * Constant order fixes ordinal() and values(); inserting a status shifts every later one.
	 */
	private final int code;
	private final String label;

	/** Standard-Konstruktor wird privat gesetzt */
	private OutputStatus() {
		code = 0;
		label = "";
	}
}
