package de.prilavik.garcon.android.order;

/**
 * Visual states passed to ArtikelHelper.styleButton for article and size buttons.
 */
public enum ButtonState {
	/**
	 * The option is available and enabled.
	 */
	NORMAL,
	/**
	 * The user is currently purchasing the option.
	 */
	KAUFEN,
	/**
	 * The option is available and can trigger a promotion.
	 */
	PROMOTION,
	/**
	 * The option is currently not available.
	 */
	INAKTIV,
	/**
	 * The option cannot currently be purchased but may trigger a promotion once it may be.
	 */
	INAKTIV_PROMOTION
}
