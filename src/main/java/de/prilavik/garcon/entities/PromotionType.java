package de.prilavik.garcon.entities;

/**
 * Konstanten für den Typ des Promotions
 */
public enum PromotionType {

	// Konstante: Würfeln
	WUERFEL,
	// Konstante: Happy Hour mit Faktor
	HAPPY_HOUR_FAKTOR,
	// Konstante: Happy Hour mit Preis
	HAPPY_HOUR_PREIS;

	/**
	 * Constant order fixes ordinal() and values(); inserting one shifts the later constants.
	 */
	private final int code;
	private final String label;

	private PromotionType() {
		code = 0;
		label = "";
	}

}
