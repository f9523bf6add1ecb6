package de.prilavik.garcon.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import de.prilavik.garcon.android.api.GarconApi;
import de.prilavik.garcon.entities.Artikel;
import de.prilavik.garcon.entities.HauptKategorie;
import de.prilavik.garcon.entities.Kategorie;
import de.prilavik.garcon.entities.Tisch;
import de.prilavik.garcon.stub.OrderServer;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** Starts the order server stand-in with its sample data and points the app's setting at it. */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	public static OrderServer startServer() throws Exception {
		final OrderServer server = OrderServer.start(0, new File("stubs/garcon-sample.json"));
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("service_url", server.getBaseUrl()).commit();
		return server;
	}

	/**
	 * Runs the main looper, its clock going on with the real one, until the condition holds, while
	 * background tasks talk to the server.
	 */
	public static void waitFor(final Callable<Boolean> condition) throws Exception {
		final long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			assertTrue("condition not reached in time", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/**
	 * The intent the card's DetailClickListener sends for an article of the card of the table's
	 * location, the table found by its code.
	 */
	public static Intent detailIntent(final long articleId, final String tableCode) {
		final GarconApi api = new GarconApi(RuntimeEnvironment.getApplication());
		final Tisch table = api.loadTisch(tableCode).getTable();
		for (final Object page : api.loadMap(table.getLocation()).getCategories()) {
			for (final Kategorie category : ((HauptKategorie) page).getKategorien()) {
				for (final Artikel article : category.getArtikel()) {
					if (article.getId().longValue() == articleId) {
						return new Intent(RuntimeEnvironment.getApplication(), KarteDetailActivity.class)
								.putExtra("de.prilavik.garcon.intent.Artikel", (Parcelable) article)
								.putExtra("de.prilavik.garcon.intent.Kategorie", (Parcelable) category)
								.putExtra("de.prilavik.garcon.intent.Location", (Parcelable) table.getLocation())
								.putExtra("de.prilavik.garcon.intent.Tisch", (Parcelable) table);
					}
				}
			}
		}
		throw new AssertionError("no article " + articleId);
	}
}
