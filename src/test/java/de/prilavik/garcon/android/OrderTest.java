/*
 * Covers placing an order from the menu card. Tapping a row's buy button once selects it, and its
 * text becomes Kaufen; tapping it again sends the order. Each test then checks the result dialog
 * and the orders OrderServer keeps. The tests vary the cached table code, the table and location
 * in the card intent, and the Facebook switches. This reaches success, an inactive outside-only
 * size, the QR-code error, the network error, the scanner hand-off and the order post. The tap
 * helper refuses hidden or disabled buttons, so a test fails wherever a user could not tap.
 */
package de.prilavik.garcon.android;

import static de.prilavik.garcon.android.AppTestSupport.cardRow;
import static de.prilavik.garcon.android.AppTestSupport.karteIntent;
import static de.prilavik.garcon.android.AppTestSupport.openKarte;
import static de.prilavik.garcon.android.AppTestSupport.text;
import static de.prilavik.garcon.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.View;

import de.prilavik.garcon.android.api.GarconApi;
import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.preferences.AppPreferences;
import de.prilavik.garcon.entities.Artikel;
import de.prilavik.garcon.entities.ArtikelGroesse;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Ordering an article size from the menu card to the table. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	private OrderServer server;

	@Before
	public void startServer() throws Exception {
		server = AppTestSupport.startServer();
		// Emptied before each test, so the isEmpty and get(0) checks see only entries caused by
		// this test.
		com.b.a.b.REQUESTS.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static AppPreferences preferences() {
		// Builds a new wrapper over the default shared preferences on every call, so nothing is
		// kept between calls.
		return new AppPreferences(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
	}

	/** Taps a button that must be shown and enabled, as a user can. */
	private static void tap(final View button) {
		// performClick would also fire on a hidden or disabled view, so the assert limits the test
		// to what a user can reach.
		assertTrue(button.isShown() && button.isEnabled());
		button.performClick();
	}

	/** The dialog shown when the order has ended (not its progress dialog). */
	private static AlertDialog resultDialog() throws Exception {
		// A ProgressDialog is also an AlertDialog and shows while the order runs, so the wait
		// skips it and ends only when a showing, non-progress dialog is the latest.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(final AlertDialog dialog) {
		// Non-breaking spaces in the formatted prices become plain spaces, so the expected strings
		// can use ordinary ones.
		return shadowOf(dialog).getMessage().toString().replace('\u00a0', ' ');
	}

	/** Two taps on the one-size article's price button: select ("Kaufen"), then order. */
	private static void orderApfelschorle(final KarteActivity karte) throws Exception {
		final View buy = cardRow(karte, "Apfelschorle").findViewById(R.id.b_karte_kaufen);
		tap(buy);
		// After the first tap the button reads Kaufen, which shows the size is selected and the
		// second tap will order it.
		assertEquals("Kaufen", ((android.widget.Button) buy).getText().toString());
		tap(buy);
	}

	@Test
	public void oneSizeOrderShowsSuccessAndTheServerHoldsItOrdered() throws Exception {
		preferences().setCachedQrcode("KR-01");
		final KarteActivity karte = openKarte("KR-01");
		orderApfelschorle(karte);

		final AlertDialog dialog = resultDialog();
		assertEquals("Bestellt", shadowOf(dialog).getTitle().toString());
		// The price is formatted the German way, with a decimal comma and the euro sign after it.
		assertEquals("Apfelschorle für 2,80 € ist bestellt.", message(dialog));
		final JSONArray orders = server.getOrders();
		assertEquals(1, orders.length());
		final JSONObject order = orders.getJSONObject(0);
		assertEquals("BESTELLT", order.getString("status"));
		// The stored order names the size, the table and the price: 1111 is the Apfelschorle size
		// and 11 is the table behind KR-01.
		assertEquals(1111, order.getJSONObject("artikelGroesse").getLong("id"));
		assertEquals(11, order.getJSONObject("tisch").getLong("id"));
		// getDouble returns the price as a floating value, so it is compared with a 0.001
		// tolerance.
		assertEquals(2.8, order.getDouble("preis"), 0.001);
		assertFalse(order.getBoolean("facebookBestellung"));
		// This test sets no Facebook preference, so no entry appears.
		assertTrue("Facebook posting off", com.b.a.b.REQUESTS.isEmpty());
	}

	@Test
	public void threeSizesSlideInTheirButtonsInactiveWhereNotOrderableAndOrderTheTappedOne() throws Exception {
		preferences().setCachedQrcode("KR-01");
		final KarteActivity karte = openKarte("KR-01");
		final View helles = cardRow(karte, "Helles vom Fass");
		// On a row with several sizes, the first tap does not select anything; it hides this
		// button and shows one button per size.
		tap(helles.findViewById(R.id.b_karte_kaufen));

		assertEquals(View.GONE, helles.findViewById(R.id.b_karte_kaufen).getVisibility());
		// Each size button shows the size name, a newline, then the price.
		assertEquals("0,3 l\n2,90 €", text(helles, R.id.b_karte_kaufen1));
		assertEquals("0,5 l\n3,90 €", text(helles, R.id.b_karte_kaufen2));
		assertEquals("1,0 l Maß\n7,20 €", text(helles, R.id.b_karte_kaufen3));
		assertTrue(helles.findViewById(R.id.b_karte_kaufen2).isEnabled());
		assertTrue(helles.findViewById(R.id.b_karte_kaufen3).isShown());
		// At KR-01 the 1,0 l Maß size is shown but disabled; outsideTableCanChooseTheOutsideSize
		// shows it enabled at KR-03.
		assertFalse("outside only, the table is inside", helles.findViewById(R.id.b_karte_kaufen3).isEnabled());

		final View small = helles.findViewById(R.id.b_karte_kaufen1);
		// The same two-tap rule holds per size button: the first tap selects, the second orders.
		tap(small);
		assertEquals("Kaufen", text(helles, R.id.b_karte_kaufen1));
		tap(small);
		assertEquals("Helles vom Fass für 2,90 € ist bestellt.", message(resultDialog()));
		// 1211 is the 0,3 l size, so the ordered size is the one that was tapped.
		assertEquals(1211, server.getOrders().getJSONObject(0).getJSONObject("artikelGroesse").getLong("id"));
	}

	@Test
	public void outsideTableCanChooseTheOutsideSize() throws Exception {
		// KR-03 is both cached and opened, and at this table the outside-only size is enabled.
		preferences().setCachedQrcode("KR-03");
		final View helles = cardRow(openKarte("KR-03"), "Helles vom Fass");
		tap(helles.findViewById(R.id.b_karte_kaufen));
		assertTrue(helles.findViewById(R.id.b_karte_kaufen3).isEnabled());
	}

	@Test
	public void codeTheServerRejectsShowsTheQrCodeError() throws Exception {
		// The cached code KR-02 differs from the opened card's KR-01, so the server refuses: the
		// QR-code error shows and no order is stored.
		preferences().setCachedQrcode("KR-02");
		orderApfelschorle(openKarte("KR-01"));

		final AlertDialog dialog = resultDialog();
		assertEquals("Fehler", shadowOf(dialog).getTitle().toString());
		assertEquals("Der QR-Code des Tisches ist nicht mehr gültig. Bitte scanne ihn erneut.", message(dialog));
		assertEquals(0, server.getOrders().length());
	}

	@Test
	public void tableLookupWithoutAnswerShowsTheNetworkError() throws Exception {
		preferences().setCachedQrcode("KR-01");
		final Intent intent = karteIntent("KR-01");
		// Without the table extra, the order has to begin by looking the table up.
		intent.removeExtra("de.prilavik.garcon.intent.Tisch");
		final KarteActivity karte = openKarte(intent);
		// the table lookup is the order's first request
		server.answerNext(200, "null");
		orderApfelschorle(karte);

		// A null answer to that lookup is reported as a toast rather than a dialog, and no order
		// reaches the server.
		assertEquals("Keine Verbindung zum Server. Bitte versuche es später noch einmal.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.getOrders().length());
	}

	@Test
	public void withoutCachedCodeTheScannerOpensAndTheScannedTablePlacesTheOrder() throws Exception {
		// No code is cached here, so ordering starts the scanner for a result instead of sending
		// the order.
		final KarteActivity karte = openKarte("KR-01");
		orderApfelschorle(karte);

		final ShadowActivity.IntentForResult scan = shadowOf(karte).getNextStartedActivityForResult();
		assertEquals(QRCodeScanActivity.class.getName(), scan.intent.getComponent().getClassName());
		// The scanner is started with request code 2 and PARAM_SCAN_TISCH set, and the article and
		// size travel in its intent so they can come back in the result.
		assertEquals(2, scan.requestCode);
		assertTrue(scan.intent.getBooleanExtra("PARAM_SCAN_TISCH", false));
		final Artikel article = scan.intent.getParcelableExtra("de.prilavik.garcon.intent.Artikel");
		final ArtikelGroesse size = scan.intent.getParcelableExtra("de.prilavik.garcon.intent.ArtikelGroesse");
		assertEquals("Apfelschorle", article.getName());
		assertEquals(0, server.getOrders().length());

		// what the scanner (QrCodeScanTask) does with a valid code: cache it, hand back table and order
		preferences().setCachedQrcode("KR-01");
		// Loads the real KR-01 table from the server to put into the result, as the scanner would.
		final Tisch table = new GarconApi(karte).loadTisch("KR-01").getTable();
		final Intent result = new Intent().putExtra("de.prilavik.garcon.intent.Tisch", (Parcelable) table)
				.putExtra("de.prilavik.garcon.intent.Location", (Parcelable) table.getLocation())
				.putExtra("de.prilavik.garcon.intent.ArtikelGroesse", (Parcelable) size)
				.putExtra("de.prilavik.garcon.intent.Artikel", (Parcelable) article);
		// Returning the result with RESULT_OK makes the card place the pending order for the
		// returned table.
		shadowOf(karte).receiveResult(scan.intent, Activity.RESULT_OK, result);

		assertEquals("Apfelschorle für 2,80 € ist bestellt.", message(resultDialog()));
		assertEquals("BESTELLT", server.getOrders().getJSONObject(0).getString("status"));
	}

	@Test
	public void tableOfAnotherLocationOpensTheScannerWithIt() throws Exception {
		preferences().setCachedQrcode("KR-01");
		final Intent intent = karteIntent("KR-01");
		final Tisch table = intent.getParcelableExtra("de.prilavik.garcon.intent.Tisch");
		// Keeps table KR-01 but gives the card the location of the SG-01 table, so the table does
		// not belong to the location the card shows.
		intent.putExtra("de.prilavik.garcon.intent.Location", (Parcelable) new GarconApi(RuntimeEnvironment.getApplication())
				.loadTisch("SG-01").getTable().getLocation());
		final KarteActivity seegarten = openKarte(intent);
		final View radler = cardRow(seegarten, "Radler");
		// Radler has several sizes: the first tap shows them, then the second size is tapped twice
		// to select and order it.
		tap(radler.findViewById(R.id.b_karte_kaufen));
		tap(radler.findViewById(R.id.b_karte_kaufen2));
		tap(radler.findViewById(R.id.b_karte_kaufen2));

		final ShadowActivity.IntentForResult scan = shadowOf(seegarten).getNextStartedActivityForResult();
		assertEquals(QRCodeScanActivity.class.getName(), scan.intent.getComponent().getClassName());
		assertEquals(2, scan.requestCode);
		assertTrue(scan.intent.getBooleanExtra("PARAM_SCAN_TISCH", false));
		// The scanner receives the current table and the tapped size 3112, and no order is sent
		// before the scan.
		assertEquals(table.getTischnummer(), ((Tisch) scan.intent.getParcelableExtra("de.prilavik.garcon.intent.Tisch")).getTischnummer());
		assertEquals(3112, ((ArtikelGroesse) scan.intent.getParcelableExtra("de.prilavik.garcon.intent.ArtikelGroesse")).getId().longValue());
		assertEquals(0, server.getOrders().length());
	}

	@Test
	public void withFacebookPostingOnTheOrderMessageIsPosted() throws Exception {
		// Facebook and the order-post switch are both on, so the order message is expected after
		// the result dialog.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("enable_facebook", true).putBoolean("fb_post_order", true).commit();
		preferences().setCachedQrcode("KR-01");
		orderApfelschorle(openKarte("KR-01"));

		resultDialog();
		// The entry can arrive after the dialog, so the test waits for it.
		waitFor(() -> !com.b.a.b.REQUESTS.isEmpty());
		final Object[] request = com.b.a.b.REQUESTS.get(0);
		assertEquals("me/feed", request[0]);
		// Element 2 of the entry is compared with POST.
		assertEquals("POST", request[2]);
		assertEquals("Ich habe 0,4 l an Tisch 1 bestellt.", ((Bundle) request[1]).getString("message"));
		// With posting on, the stored order has facebookBestellung true, where the first test
		// expects false.
		assertTrue(server.getOrders().getJSONObject(0).getBoolean("facebookBestellung"));
	}
}
