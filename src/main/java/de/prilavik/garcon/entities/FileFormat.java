package de.prilavik.garcon.entities;

/**
 * Konstanten für das Dateiformat
 */
public enum FileFormat {

	// Konstante JPG
	JPG,

	// Konstante PDF
	PDF;

	// Constant order fixes ordinal() and values(); reordering changes JPG and PDF ordinals.
	private final int code;
	private final String label;

	/** Standard-Konstruktor wird privat gesetzt */
	private FileFormat() {
		code = 0;
		label = "";
	}
}
