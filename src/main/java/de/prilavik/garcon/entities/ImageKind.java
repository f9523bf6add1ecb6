package de.prilavik.garcon.entities;

/**
 * Konstanten für die Bildart
 */
public enum ImageKind {

	// Konstante LISTENBILD
	LISTENBILD,

	// Konstante DETAILBILD
	DETAILBILD,

	// Konstante LOGO
	LOGO;

	// Constant order fixes ordinal() and values(); reordering shifts the later constants.
	private final int code;
	private final String label;

	/** Standard-Konstruktor wird privat gesetzt */
	private ImageKind() {
		code = 0;
		label = "";
	}
}
