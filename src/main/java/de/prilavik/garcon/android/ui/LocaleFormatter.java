/*
 * Formats prices, currency symbols and dates for one locale. Portuguese in Portugal is a special
 * case, where the euro sign is appended to the plain number.
 */
package de.prilavik.garcon.android.ui;

import android.content.Context;
import android.text.format.DateFormat;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

public final class LocaleFormatter {

	private Locale locale;

	public LocaleFormatter(Locale locale) {
		this.locale = locale;
	}

	public final String formatPrice(BigDecimal price, boolean useSymbol) {
		String formatted;
		if (price == null) {
			formatted = "-";
		} else {
			NumberFormat currencyFormat = DecimalFormat.getCurrencyInstance(locale);
			NumberFormat formatter = DecimalFormat.getNumberInstance(locale);
			// The plain number format copies the currency's fraction digits, so for Locale.GERMANY
			// the price 1234.5 becomes "1.234,50" without a symbol.
			formatter.setMaximumFractionDigits(currencyFormat.getMaximumFractionDigits());
			formatter.setMinimumFractionDigits(currencyFormat.getMinimumFractionDigits());
			if (useSymbol) {
				if (isPortugal()) {
					formatted = formatter.format(price) + " €";
				} else {
					formatted = currencyFormat.format(price);
				}
			} else {
				formatted = formatter.format(price);
			}
		}
		return formatted;
	}

	private boolean isPortugal() {
		return locale.getCountry().equals("PT") && locale.getLanguage().equals("pt");
	}

	public static String formatDateTime(Date date, Context context) {
		// A null date gives an empty string; otherwise the text is the day and short month, then
		// the time in the device's 12- or 24-hour setting.
		return date == null ? "" : DateFormat.format("dd. MMM", date).toString() + " " + DateFormat.getTimeFormat(context).format(date);
	}

	public static Locale findLocale(String localeName) {
		for(Locale locale : Locale.getAvailableLocales()) {
			// Names are compared with Locale.toString, such as "de_DE"; an unknown name falls back
			// to Locale.GERMANY.
			if (locale.toString().equals(localeName)) {
				return locale;
			}
		}
		return Locale.GERMANY;
	}
	
	public final String getCurrencySymbol() {
		// Currency.getInstance throws IllegalArgumentException for a locale that has no country.
		return isPortugal() ? "€" : Currency.getInstance(locale).getSymbol(locale);
	}
}
