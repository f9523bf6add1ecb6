/*
 * Builds the display text for menu buttons from an article's sizes, prices and promotions, styles
 * those buttons by state, and creates the dialog that starts a dice-promotion game. The
 * constructor loads a price formatter, its currency symbol and two localized labels once. The
 * describe methods and the dialog then reuse them, so one instance serves a whole menu. Only the
 * first promotion in a size's list decides whether that size is treated as a game. Every article
 * passed in must have at least one size, since the first size is always read.
 */
package de.prilavik.garcon.android.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.ui.LocaleFormatter;
import de.prilavik.garcon.entities.Artikel;
import de.prilavik.garcon.entities.ArtikelGroesse;
import de.prilavik.garcon.entities.Promotion;
import de.prilavik.garcon.entities.PromotionType;
import de.prilavik.garcon.entities.WuerfelPromotion;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public final class ArtikelHelper {
	/**
	 * Prefix for articles with several sizes; it is followed by the currency symbol and the lowest
	 * price.
	 */
	private String sizeLabel;
	private String currencySymbol;
	private LocaleFormatter formatter;
	/**
	 * Text that replaces the price whenever a size's first promotion is a dice game.
	 */
	private String gameLabel;

	/**
	 * The locale fixes both the price format and the currency symbol; the labels come from the
	 * context's resources at construction and are not reloaded.
	 */
	public ArtikelHelper(Context context, Locale locale) {
		formatter = new LocaleFormatter(locale);
		currencySymbol = formatter.getCurrencySymbol();
		gameLabel = context.getResources().getString(R.string.karte_spiel);
		sizeLabel = context.getResources().getString(R.string.karte_groeße);
	}

	/**
	 * Decides only from the first size: if its first promotion is a dice game, the result is the
	 * game label, preceded by the size name when the article has exactly one named size. Otherwise
	 * one size gives its name and price, and several sizes give the size label, currency and
	 * lowest price. Example: sizes 0,3 l at 2.50 and 0,5 l at 3.50 give the size label, the
	 * symbol, a line break, then 2.50 formatted with the flag false.
	 */
	public final String describeArticle(Artikel article) {
		final ArtikelGroesse firstSize = article.getSizes().get(0);
		final List<Promotion> prom = firstSize.getPromotions();

		if (null != prom && !prom.isEmpty() && prom.get(0).getType().equals(PromotionType.WUERFEL)) {
			// With several sizes the name is left out, because a single size name could not stand
			// for the whole article.
			if(article.getSizes().size() == 1) {
				if ((firstSize.getName() != null) && (firstSize.getName().length() > 0)) {
					return firstSize.getName() + "\n" + gameLabel;
				}
			}
			return gameLabel;
		}

		if (article.getSizes().size() == 1) {
			// A null or empty name drops the name line, leaving just the price.
			if ((firstSize.getName() != null) && (firstSize.getName().length() > 0))
				return firstSize.getName() + "\n" + formatter.formatPrice(firstSize.getPrice(), true);

			return formatter.formatPrice(firstSize.getPrice(), true);
		} else {
			final BigDecimal lowestPrice = lowestPrice(article);
			return sizeLabel + " " + currencySymbol + "\n" + formatter.formatPrice(lowestPrice, false);
		}
	}

	/**
	 * Same rules as describeArticle, applied to one size; there is no lowest-price case here.
	 */
	public final String describeSize(ArtikelGroesse size) {
		final String label = size.getName();
		final List<Promotion> prom = size.getPromotions();

		if (null != prom && !prom.isEmpty() && prom.get(0).getType().equals(PromotionType.WUERFEL)) {
			if ((label != null) && (label.length() > 0))
				return label + "\n" + gameLabel;

			return gameLabel;			
		}

		if ((label != null) && (label.length() > 0)) {
			return label + "\n" + formatter.formatPrice(size.getPrice(), true);
		}

		return formatter.formatPrice(size.getPrice(), true);
	}

	/**
	 * Starts from the first price and scans every size, the first one included; ties keep the
	 * earlier value. Prices 4.00, 3.50, 3.50 give 3.50. Needs a non-empty list and non-null
	 * prices.
	 */
	private static BigDecimal lowestPrice(Artikel article) {
		BigDecimal lowest = article.getSizes().get(0).getPrice();

		for (ArtikelGroesse size : article.getSizes()) {
			lowest = size.getPrice().compareTo(lowest) < 0 ? size.getPrice() : lowest;
		}

		return lowest;
	}

	/**
	 * Each state sets a background and a text colour; only KAUFEN replaces the text. No case calls
	 * setEnabled(true), so a button disabled by an inactive state stays disabled until other code
	 * enables it.
	 */
	public static void styleButton(Context context, Button button, ButtonState state) {
		switch (state) {
		case NORMAL:
			button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_normal));
			button.setTextColor(context.getResources().getColor(R.color.button_text_normal));
			break;
		case PROMOTION:
			button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_promotion));
			button.setTextColor(context.getResources().getColor(R.color.button_text_promotion));
			break;
		case KAUFEN:
			button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_kaufen));
			button.setText(context.getResources().getString(R.string.karte_kaufen));
			button.setTextColor(context.getResources().getColor(R.color.button_text_kaufen));
			break;
		case INAKTIV_PROMOTION:
			button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_inaktiv));
			button.setEnabled(false);
			button.setTextColor(context.getResources().getColor(R.color.button_text_promotion));
			break;
		case INAKTIV:
			button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_inaktiv));
			button.setEnabled(false);
			button.setTextColor(context.getResources().getColor(R.color.button_text_inaktiv));
			break;
		}

	}

	/**
	 * Returns true at the first size whose promotion list is non-empty; null lists count as none.
	 */
	public static boolean hasAnyPromotion(Artikel article) {
		final List<ArtikelGroesse> sizes = article.getSizes();

		for (ArtikelGroesse size : sizes) {
			List<Promotion> promotions = size.getPromotions();
			if ((promotions != null) && (promotions.size() > 0)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Stops at the first size with any promotion and answers from that size's first promotion
	 * alone. It tests the class with instanceof, while describeArticle tests the type enum.
	 */
	public static boolean hasWuerfelPromotion(Artikel article) {
		final List<ArtikelGroesse> sizes = article.getSizes();

		for (ArtikelGroesse size : sizes) {
			List<Promotion> promotions = size.getPromotions();
			if ((promotions != null) && (promotions.size() > 0)) {
				Promotion promo = promotions.get(0);
				return promo instanceof WuerfelPromotion;
			}
		}
		return false;
	}

	public static boolean isWuerfelPromotion(ArtikelGroesse size) {
		List<Promotion> promotions = size.getPromotions();
		if ((promotions != null) && (promotions.size() > 0)) {
			Promotion promo = promotions.get(0);
			return promo instanceof WuerfelPromotion;
		}
		return false;
	}

	public static boolean hasPromotions(ArtikelGroesse size) {
		List<Promotion> promotions = size.getPromotions();
		return (promotions != null) && (promotions.size() > 0);
	}


	/**
	 * Builds, but does not show, the confirmation dialog for a dice promotion. The message gets
	 * three arguments in this order: the lowest and highest of the seven possible prices, then the
	 * article label. Clicks and cancel are passed on to the caller's listeners.
	 */
	public final Dialog createWuerfelDialog(Context context,
											WuerfelPromotion promo,
											Artikel article,
											ArtikelGroesse size,
											DialogInterface.OnClickListener onClickPositive,
											DialogInterface.OnClickListener onClickNegative,
											DialogInterface.OnCancelListener onCancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		final String message  = context.getResources().getString(R.string.wuerfel_start_text);
		final String negativeButton = context.getResources().getString(R.string.wuerfel_start_button_abbrechen);

		// lowest of the prices the dice can yield
		BigDecimal minPrice = promo.getPreis01();
		// A null price is skipped, and a null running minimum takes the next price. Example:
		// Preis01 null, Preis02 2.00, Preis03 1.50, the rest null gives 1.50. The result is null
		// only if all seven are null.
		if (minPrice == null || (promo.getPreis02() != null && promo.getPreis02().compareTo(minPrice) < 0)) {
			minPrice = promo.getPreis02();
		}
		if (minPrice == null || (promo.getPreis03() != null && promo.getPreis03().compareTo(minPrice) < 0)) {
			minPrice = promo.getPreis03();
		}
		if (minPrice == null || (promo.getPreis04() != null && promo.getPreis04().compareTo(minPrice) < 0)) {
			minPrice = promo.getPreis04();
		}
		if (minPrice == null || (promo.getPreis05() != null && promo.getPreis05().compareTo(minPrice) < 0)) {
			minPrice = promo.getPreis05();
		}
		if (minPrice == null || (promo.getPreis06() != null && promo.getPreis06().compareTo(minPrice) < 0)) {
			minPrice = promo.getPreis06();
		}
		if (minPrice == null || (promo.getPreis07() != null && promo.getPreis07().compareTo(minPrice) < 0)) {
			minPrice = promo.getPreis07();
		}
		String strMinPrice = formatter.formatPrice(minPrice, true);
		// highest of the prices the dice can yield
		BigDecimal maxPrice = promo.getPreis01();
		// Mirror of the minimum scan with the comparison reversed; the example above gives 2.00.
		if (maxPrice == null || (promo.getPreis02() != null && promo.getPreis02().compareTo(maxPrice) > 0)) {
			maxPrice = promo.getPreis02();
		}
		if (maxPrice == null || (promo.getPreis03() != null && promo.getPreis03().compareTo(maxPrice) > 0)) {
			maxPrice = promo.getPreis03();
		}
		if (maxPrice == null || (promo.getPreis04() != null && promo.getPreis04().compareTo(maxPrice) > 0)) {
			maxPrice = promo.getPreis04();
		}
		if (maxPrice == null || (promo.getPreis05() != null && promo.getPreis05().compareTo(maxPrice) > 0)) {
			maxPrice = promo.getPreis05();
		}
		if (maxPrice == null || (promo.getPreis06() != null && promo.getPreis06().compareTo(maxPrice) > 0)) {
			maxPrice = promo.getPreis06();
		}
		if (maxPrice == null || (promo.getPreis07() != null && promo.getPreis07().compareTo(maxPrice) > 0)) {
			maxPrice = promo.getPreis07();
		}
		String strMaxPrice = formatter.formatPrice(maxPrice, true);
		String artikelLabel = article.getName();
		// An empty or null size name leaves the label as the bare article name; otherwise it
		// becomes, for example, "Pils (0,5 l)".
		if ((size.getName() != null) && (!"".equals(size.getName()))) {
			artikelLabel += " (" + size.getName() + ")";
		}

		builder.setTitle(promo.getName());
		builder.setMessage(String.format(message, strMinPrice, strMaxPrice, artikelLabel));
		builder.setIcon(R.drawable.dialog_spiel);
		builder.setPositiveButton(R.string.wuerfel_start_button_weiter, onClickPositive);
		builder.setNegativeButton(negativeButton, onClickNegative);
		// Runs when the dialog is dismissed with back or an outside tap, which neither button
		// listener sees.
		builder.setOnCancelListener(onCancelListener);
		return builder.create();
	}

	/**
	 * Exposes the same formatter that this helper uses, so callers format prices the same way.
	 */
	public final LocaleFormatter getFormatter() {
		return formatter;
	}
}
