/*
 * Robolectric tests for KarteActivity opened for table code KR-01 through AppTestSupport helpers,
 * with a per-test OrderServer whose card some tests replace through getKarte and setKarte. They
 * run with the h1000dp qualifier, a screen 1000 dp high. Tabs are read from the first child of
 * karte.tabs, rows through cardRow, and emptyView, reloadButton, viewPager and pagerAdapter
 * straight from the activity's fields. Covered are tab and row contents, selecting the first
 * non-empty page, vibration on page change by preference, load failure and reload, keeping or
 * rebuilding pages after the detail returns, the offline cache preference, and the up and info
 * actions.
 */
package de.prilavik.garcon.android;

import static de.prilavik.garcon.android.AppTestSupport.cardRow;
import static de.prilavik.garcon.android.AppTestSupport.isLoading;
import static de.prilavik.garcon.android.AppTestSupport.karteIntent;
import static de.prilavik.garcon.android.AppTestSupport.openKarte;
import static de.prilavik.garcon.android.AppTestSupport.text;
import static de.prilavik.garcon.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.entities.Location;
import de.prilavik.garcon.entities.Tisch;
import de.prilavik.garcon.stub.OrderServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The menu card, main categories as pages under tabs, articles in category sections. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class KarteTest {

	/**
	 * Started before and stopped after each test, so card changes made through setKarte stay
	 * within one test.
	 */
	private OrderServer server;

	@Before
	public void startServer() throws Exception {
		server = AppTestSupport.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static View tab(final KarteActivity karte, final int index) {
		// Tab views are the children of the first child of the tabs container, in page order.
		return ((ViewGroup) karte.tabs.getChildAt(0)).getChildAt(index);
	}

	private static String tabTitle(final KarteActivity karte, final int index) {
		return ((android.widget.TextView) tab(karte, index)).getText().toString();
	}

	private static long vibrated(final KarteActivity karte) {
		// Reads the duration the shadow vibrator recorded, 0 when vibrate was never called.
		return shadowOf((Vibrator) karte.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	private static void setPreference(final String key, final boolean value) {
		// commit writes the value before returning, so an activity opened next reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(key, value).commit();
	}

	@Test
	public void cardShowsOneTabPerMainCategoryAndTheArticlesOfThePageInSections() throws Exception {
		final KarteActivity karte = openKarte("KR-01");

		assertEquals("Gasthaus Zur Krone", karte.getActionBar().getTitle());
		assertEquals(2, ((ViewGroup) karte.tabs.getChildAt(0)).getChildCount());
		assertEquals("Getränke", tabTitle(karte, 0));
		assertEquals("Speisen", tabTitle(karte, 1));
		assertTrue(tab(karte, 0).isSelected());

		final View schorle = cardRow(karte, "Apfelschorle");
		// Apfelschorle, first in its section, shows the header; Mineralwasser in the same section
		// has it GONE.
		assertEquals(View.VISIBLE, schorle.findViewById(R.id.list_header).getVisibility());
		assertEquals("Alkoholfreie Getränke", text(schorle, R.id.header_text));
		assertEquals("Apfelsaft mit Sprudel", text(schorle, R.id.karte_entry_text2));
		assertEquals("0,4 l\n2,80 €", text(schorle, R.id.b_karte_kaufen));
		final View wasser = cardRow(karte, "Mineralwasser");
		assertEquals(View.GONE, wasser.findViewById(R.id.list_header).getVisibility());
		// With several sizes the button shows ab € above the lowest price, 1,90 for Mineralwasser
		// whose sizes cost 1,90 € and 3,20 €.
		assertEquals("ab €\n1,90", text(wasser, R.id.b_karte_kaufen));
		final View helles = cardRow(karte, "Helles vom Fass");
		assertEquals("Bier", text(helles, R.id.header_text));
		assertEquals("ab €\n2,90", text(helles, R.id.b_karte_kaufen));
		final View wuerfel = cardRow(karte, "Würfelbier");
		// Würfelbier's buy button is GONE though still labelled, and b_kaufen_spiel is shown and
		// enabled in its place.
		assertEquals(View.GONE, wuerfel.findViewById(R.id.b_karte_kaufen).getVisibility());
		assertEquals("0,5 l\nWürfeln", text(wuerfel, R.id.b_karte_kaufen));
		assertTrue(wuerfel.findViewById(R.id.b_kaufen_spiel).isShown());
		assertTrue(wuerfel.findViewById(R.id.b_kaufen_spiel).isEnabled());

		tab(karte, 1).performClick();
		assertTrue(tab(karte, 1).isSelected());
		assertFalse(tab(karte, 0).isSelected());
		final View brezel = cardRow(karte, "Brezel");
		assertEquals("Brotzeit", text(brezel, R.id.header_text));
		assertEquals("mit Butter", text(brezel, R.id.karte_entry_text2));
		assertEquals("1,50 €", text(brezel, R.id.b_karte_kaufen));
		final View braten = cardRow(karte, "Schweinebraten mit Knödel");
		assertEquals("Tageskarte", text(braten, R.id.header_text));
		assertFalse("not orderable category", braten.findViewById(R.id.b_karte_kaufen).isEnabled());
		// page_vibrate was never set in this test, so the tab change left the vibrator at 0.
		assertEquals("vibrate preference off", 0, vibrated(karte));
	}

	@Test
	public void firstNonEmptyPageIsSelectedAndPageChangesVibrateWhenPreferred() throws Exception {
		// Puts an empty Aktionen entry with id 50 before the server's own entries, so tab 0 has no
		// categories and tab 1 is expected to be selected.
		final JSONArray card = new JSONArray().put(new JSONObject()
				.put("id", 50).put("locationId", 1).put("name", "Aktionen").put("kategorien", new JSONArray()));
		final JSONArray original = server.getKarte(1);
		for (int i = 0; i < original.length(); i++) {
			card.put(original.get(i));
		}
		server.setKarte(1, card);
		setPreference("page_vibrate", true);

		final KarteActivity karte = openKarte("KR-01");
		assertEquals("Aktionen", tabTitle(karte, 0));
		assertTrue(tab(karte, 1).isSelected());
		assertEquals("Alkoholfreie Getränke", text(cardRow(karte, "Apfelschorle"), R.id.header_text));
		// The selection on the first load does not vibrate; the user's tab change below does, for
		// 100 ms.
		assertEquals("not on the first load", 0, vibrated(karte));

		tab(karte, 2).performClick();
		assertTrue(tab(karte, 2).isSelected());
		assertFalse(tab(karte, 1).isSelected());
		cardRow(karte, "Brezel");
		assertEquals(100, vibrated(karte));
	}

	@Test
	public void failedLoadShowsErrorAndReloadShowsTheCard() throws Exception {
		final Intent intent = karteIntent("KR-01");
		server.failNext(500);
		// The first load fails: the error text and reload button show while the pager and tabs are
		// hidden.
		final KarteActivity karte = openKarte(intent);
		assertEquals("Die Karte konnte nicht geladen werden.", karte.emptyView.getText().toString());
		assertTrue(karte.reloadButton.isShown());
		assertFalse(karte.viewPager.isShown());
		assertFalse(karte.tabs.isShown());

		karte.reloadButton.performClick();
		waitFor(() -> !isLoading(karte));
		assertFalse(karte.reloadButton.isShown());
		assertFalse(karte.emptyView.isShown());
		assertTrue(karte.tabs.isShown());
		cardRow(karte, "Apfelschorle");
	}

	@Test
	public void returningFromTheDetailKeepsAnUnchangedCardAndRebuildsAChangedOne() throws Exception {
		final KarteActivity karte = openKarte("KR-01");
		// Kept to compare by identity after the detail returns.
		final Object pages = karte.pagerAdapter;
		final View list = karte.viewPager.getChildAt(0);

		cardRow(karte, "Apfelschorle").performClick();
		Intent detail = shadowOf(karte).getNextStartedActivityForResult().intent;
		assertEquals(KarteDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Even a cancelled detail makes the card load again, as isLoading is true right after.
		shadowOf(karte).receiveResult(detail, Activity.RESULT_CANCELED, null);
		assertTrue(isLoading(karte));
		waitFor(() -> !isLoading(karte));
		// Unchanged card data keeps the very same adapter and page view.
		assertSame(pages, karte.pagerAdapter);
		assertSame(list, karte.viewPager.getChildAt(0));

		final JSONArray card = server.getKarte(1);
		// Renames the first article of the first category of the first entry on the server, so the
		// next load sees changed data and a new adapter is expected.
		card.getJSONObject(0).getJSONArray("kategorien").getJSONObject(0).getJSONArray("artikel").getJSONObject(0)
				.put("name", "Apfelschorle naturtrüb");
		server.setKarte(1, card);
		cardRow(karte, "Mineralwasser").performClick();
		detail = shadowOf(karte).getNextStartedActivityForResult().intent;
		shadowOf(karte).receiveResult(detail, Activity.RESULT_CANCELED, null);
		waitFor(() -> !isLoading(karte));
		assertNotSame(pages, karte.pagerAdapter);
		assertEquals("0,4 l\n2,80 €", text(cardRow(karte, "Apfelschorle naturtrüb"), R.id.b_karte_kaufen));
	}

	@Test
	public void cachedCardIsUsedOfflineOnlyWhenTheCachePreferenceAllows() throws Exception {
		final Intent intent = karteIntent("KR-01");
		// This first successful load is what the offline open below is expected to fall back on
		// when the server fails.
		openKarte(intent).finish();

		server.failNext(500);
		final KarteActivity offline = openKarte(intent);
		assertFalse(offline.reloadButton.isShown());
		cardRow(offline, "Apfelschorle");

		// With karte_cache_delete false the stored card is not used, so the same failure shows the
		// error and reload button.
		setPreference("karte_cache_delete", false);
		server.failNext(500);
		final KarteActivity uncached = openKarte(intent);
		assertTrue(uncached.reloadButton.isShown());
		assertEquals("Die Karte konnte nicht geladen werden.", uncached.emptyView.getText().toString());
	}

	@Test
	public void upGoesHomeAndTheInfoButtonOpensTheLocationInfo() throws Exception {
		final KarteActivity karte = openKarte("KR-01");

		karte.findViewById(R.id.karte_locationinfo).performClick();
		Intent next = shadowOf(karte).getNextStartedActivity();
		assertEquals(LocationInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Gasthaus Zur Krone", ((Location) next.getParcelableExtra("de.prilavik.garcon.intent.Location")).getName());

		// Up is expected to start HomeActivity with the Tisch of code KR-01, Tisch 1, and finish
		// the card.
		shadowOf(karte).clickMenuItem(android.R.id.home);
		next = shadowOf(karte).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Tisch 1", ((Tisch) next.getParcelableExtra("de.prilavik.garcon.intent.Tisch")).getTischnummer());
		assertTrue(karte.isFinishing());
	}
}
