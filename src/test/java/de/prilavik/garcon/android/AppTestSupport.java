package de.prilavik.garcon.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.prilavik.garcon.android.api.GarconApi;
import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.entities.Artikel;
import de.prilavik.garcon.entities.HauptKategorie;
import de.prilavik.garcon.entities.Kategorie;
import de.prilavik.garcon.entities.Tisch;
import de.prilavik.garcon.stub.OrderServer;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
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

	/** The card's intent with the table of the code and its location, as a scan hands them on. */
	public static Intent karteIntent(final String tableCode) {
		final Tisch table = new GarconApi(RuntimeEnvironment.getApplication()).loadTisch(tableCode).getTable();
		return new Intent(RuntimeEnvironment.getApplication(), KarteActivity.class)
				.putExtra("de.prilavik.garcon.intent.Tisch", (Parcelable) table)
				.putExtra("de.prilavik.garcon.intent.Location", (Parcelable) table.getLocation());
	}

	public static KarteActivity openKarte(final String tableCode) throws Exception {
		return openKarte(karteIntent(tableCode));
	}

	/** Starts the card and waits until its load has ended. */
	public static KarteActivity openKarte(final Intent intent) throws Exception {
		final KarteActivity karte = Robolectric.buildActivity(KarteActivity.class, intent).setup().get();
		waitFor(() -> !isLoading(karte));
		return karte;
	}

	/** Whether the action bar's progress indicator is shown. */
	public static boolean isLoading(final Activity activity) {
		return progressShown(activity.getWindow().getDecorView());
	}

	private static boolean progressShown(final View view) {
		if (view instanceof ProgressBar && view.isShown()) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (progressShown(((ViewGroup) view).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	/** The row of the article on the card's current page, once the page is laid out. */
	public static View cardRow(final KarteActivity karte, final String article) throws Exception {
		final View[] row = new View[1];
		waitFor(() -> {
			final ListView list = (ListView) karte.viewPager.getChildAt(0);
			for (int i = 0; list != null && i < list.getChildCount(); i++) {
				final TextView name = (TextView) list.getChildAt(i).findViewById(R.id.karte_entry_text1);
				if (name.getText().toString().equals(article)) {
					row[0] = list.getChildAt(i);
				}
			}
			return row[0] != null;
		});
		return row[0];
	}

	/** The text of a view, with the non-breaking spaces of number formats as plain ones. */
	public static String text(final View row, final int id) {
		return ((TextView) row.findViewById(id)).getText().toString().replace('\u00a0', ' ').replace('\u202f', ' ');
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
