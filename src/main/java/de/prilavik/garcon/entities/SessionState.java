package de.prilavik.garcon.entities;

/**
 * Konstanten: Event oder geschlossen
 */
public enum SessionState {

	// Konstante EVENT
	EVENT,

	// Konstante GESCHLOSSEN
	GESCHLOSSEN;

	/**
	 * Constant order fixes ordinal() and values(); EVENT comes before GESCHLOSSEN.
	 */
	private final int code;
	private final String label;

	private SessionState() {
		code = 0;
		label = "";
	}
}
