/*
 * Checks that entities keep their fields through the server's JSON form and through a Parcel. Each
 * test parses a fixed JSON string with fromJson and compares toJson with the input. It then writes
 * the entity to a Parcel, reads it back through a CREATOR and compares again. roundTrip also
 * asserts that the parcel was read to its end, so a CREATOR that reads less than writeToParcel
 * wrote fails. The promotion test shows that Promotion.fromJson and Promotion.CREATOR pick the
 * subclass from the data.
 */
package de.prilavik.garcon.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's JSON and the Parcel form of the entities give the same fields back. */
@RunWith(RobolectricTestRunner.class)
public class EntityFormsTest {

	private static final String LOCATION = "{\"id\":7,\"name\":\"Café Rosa\",\"adresse\":\"Markt 1, Münster\","
			+ "\"telefon\":\"0251 123\",\"breitengrad\":51.96,\"laengengrad\":7.62,\"qrCodeCacheZeit\":30}";

	/**
	 * TISCH embeds LOCATION whole, so the nested comparison also covers every field of the
	 * location.
	 */
	private static final String TISCH = "{\"id\":3,\"locationId\":7,\"tischnummer\":\"T3\",\"externeNummer\":\"ext-3\","
			+ "\"aufstellungsOrt\":\"DRAUSSEN\",\"location\":" + LOCATION + "}";

	private static final String WUERFEL = "{\"id\":9,\"locationId\":7,\"typ\":\"WUERFEL\",\"name\":\"Würfelglück\","
			+ "\"position\":1,\"preis01\":\"1.50\",\"preis02\":\"2.00\",\"preis03\":\"2.50\",\"anzahlPreise\":3}";

	/**
	 * Prices are JSON strings, and assertSameFields compares them as text, so they have to come
	 * back with the same scale: "2.80", not "2.8". The second size carries WUERFEL, so one round
	 * trip covers article, size and promotion.
	 */
	private static final String ARTIKEL = "{\"id\":11,\"locationId\":7,\"name\":\"Pils\",\"kurzBeschreibung\":\"frisch gezapft\","
			+ "\"position\":2,\"zutaten\":[\"Gerste\",\"Hopfen\"],\"artikelGroessen\":[{\"id\":21,\"locationId\":7,\"name\":\"0,3 l\",\"preis\":\"2.80\","
			+ "\"bestellbarFuerOrt\":\"UEBERALL\",\"position\":1},{\"id\":22,\"locationId\":7,\"name\":\"0,5 l\","
			+ "\"preis\":\"3.90\",\"bestellbarFuerOrt\":\"DRINNEN\",\"position\":2,\"promotions\":[" + WUERFEL + "]}]}";

	@Test
	public void tableWithLocationSurvivesJsonAndParcel() throws Exception {
		final JSONObject json = new JSONObject(TISCH);
		final Tisch tisch = Tisch.fromJson(json);
		assertSameFields(json, tisch.toJson());

		final Tisch copy = (Tisch) roundTrip(tisch, Tisch.CREATOR);
		assertSameFields(json, copy.toJson());
		// The location travelled inside the Tisch parcel, so its name is checked directly as well.
		assertEquals("Café Rosa", copy.getLocation().getName());
	}

	@Test
	public void articleWithSizesAndDicePromotionSurvivesJsonAndParcel() throws Exception {
		final JSONObject json = new JSONObject(ARTIKEL);
		final Artikel artikel = Artikel.fromJson(json);
		assertSameFields(json, artikel.toJson());

		final Artikel copy = (Artikel) roundTrip(artikel, Artikel.CREATOR);
		assertSameFields(json, copy.toJson());
		// Index 1 is the second size, the one that carries the promotion.
		final Promotion promotion = copy.getSizes().get(1).getPromotions().get(0);
		assertTrue(promotion instanceof WuerfelPromotion);
		// BigDecimal.equals compares scale, so the value must keep its two decimals.
		assertEquals(new BigDecimal("2.50"), ((WuerfelPromotion) promotion).getPreis03());
	}

	@Test
	public void promotionCreatorRebuildsTheSubclassNamedInTheParcel() throws Exception {
		final Promotion promotion = Promotion.fromJson(new JSONObject(WUERFEL));
		assertTrue(promotion instanceof WuerfelPromotion);

		final Promotion copy = (Promotion) roundTrip(promotion, Promotion.CREATOR);
		assertTrue(copy instanceof WuerfelPromotion);
		assertEquals("Würfelglück", copy.getName());
		assertEquals(new BigDecimal("1.50"), ((WuerfelPromotion) copy).getPreis01());

		// A typ the app does not know makes no promotion.
		assertNull(Promotion.fromJson(new JSONObject(WUERFEL.replace("WUERFEL", "GLUECKSRAD"))));
	}

	private static Object roundTrip(final Parcelable entity, final Parcelable.Creator<?> creator) {
		final Parcel parcel = Parcel.obtain();
		try {
			entity.writeToParcel(parcel, 0);
			// Rewinds to the start, since createFromParcel reads from the current position.
			parcel.setDataPosition(0);
			final Object copy = creator.createFromParcel(parcel);
			// A position equal to the data size means the CREATOR consumed exactly what
			// writeToParcel wrote.
			assertEquals("whole parcel read", parcel.dataSize(), parcel.dataPosition());
			return copy;
		} finally {
			// Recycled in finally, so the parcel is returned even when an assertion fails.
			parcel.recycle();
		}
	}

	/** Every field of the expected JSON comes back with the same value, nested ones included. */
	private static void assertSameFields(final JSONObject expected, final JSONObject actual) throws Exception {
		// Only keys of the expected object are walked, so extra fields in the actual object go
		// unchecked.
		for (Iterator<String> keys = expected.keys(); keys.hasNext();) {
			final String key = keys.next();
			final Object value = expected.get(key);
			if (value instanceof JSONObject) {
				assertSameFields((JSONObject) value, actual.getJSONObject(key));
			} else if (value instanceof JSONArray) {
				final JSONArray list = (JSONArray) value;
				// The lengths are compared first, so the index access below stays in range.
				assertEquals(key, list.length(), actual.getJSONArray(key).length());
				for (int i = 0; i < list.length(); i++) {
					if (list.get(i) instanceof JSONObject) {
						assertSameFields(list.getJSONObject(i), actual.getJSONArray(key).getJSONObject(i));
					} else {
						assertEquals(key, list.get(i), actual.getJSONArray(key).get(i));
					}
				}
			} else if (value instanceof Double) {
				// coordinates are kept as float
				assertEquals(key, ((Double) value).floatValue(), (float) actual.getDouble(key), 0f);
			} else {
				// Everything else is compared as text, so the number 7 and the string "7" match;
				// the key is the failure message.
				assertEquals(key, String.valueOf(value), String.valueOf(actual.get(key)));
			}
		}
	}
}
