package de.prilavik.garcon.android.order;

import de.prilavik.garcon.entities.Artikel;
import de.prilavik.garcon.entities.ArtikelGroesse;

/**
 * Article order item information to be associated with an order view.
 * 
 */
final class CardTag {

	/**
	 * Creates an empty tag.
	 */
	public CardTag() {

	}

	/**
	 * Copy constructor for cloning this tag.
	 * 
	 * @param other a tag
	 */
	public CardTag(final CardTag other) {
		// A shallow copy: the article and size objects are shared, not cloned.
		article = other.article;
		size = other.size;
		selected = other.selected;
	}

	/**
	 * The article belonging to the order.
	 */
	Artikel article;

	/**
	 * The article variation to be bought.
	 */
	ArtikelGroesse size;

	/**
	 * Indicates if the article is currently selected.
	 */
	boolean selected;

}
