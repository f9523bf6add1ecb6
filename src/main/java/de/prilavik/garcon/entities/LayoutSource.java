package de.prilavik.garcon.entities;

/**
 * Konstanten für eigene oder Standardwerte
 */
public enum LayoutSource {

	// Konstante: Eigene Werte
	EIGENE,

	// Konstante: Standardwerte
	STANDARD;

	/**
	 * Constant order fixes ordinal() and values(); EIGENE comes before STANDARD.
	 */
	private final int code;
	private final String label;

	private LayoutSource() {
		code = 0;
		label = "";
	}
}
