/*
 * Drives the dice promotion from the article detail into MoaiActivity. Each test opens the detail
 * for 122 with table code KR-01 and taps its only size, which shows the dice dialog. The test then
 * either continues into the game or runs into a server refusal. OrderServer, started before each
 * test, draws the price, keeps the orders the app sends and can be told to fail or to answer the
 * next request. The tests read that order back to follow its status from ANGELEGT to BESTELLT. The
 * helpers depend on call order: tapDiceSize sets the detail field that continueToGame and the
 * refusal test read.
 */
package de.prilavik.garcon.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ziplinegames.moai.Moai;

import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.preferences.AppPreferences;
import de.prilavik.garcon.stub.OrderServer;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

/**
 * A dice-promotion size (Würfelbier, promotion 9001) ordered from the article detail opens
 * the Moai game, whose confirmation the order server stand-in records.
 */
@RunWith(RobolectricTestRunner.class)
public class MoaiTest {

	/** The promotion's prices in card order (cards 1 to 6). */
	private static final List<BigDecimal> PRICES = Arrays.asList(new BigDecimal("1.00"), new BigDecimal("2.00"),
			new BigDecimal("2.50"), new BigDecimal("3.00"), new BigDecimal("3.50"), new BigDecimal("3.90"));

	private OrderServer server;

	/**
	 * Set by tapDiceSize, so continueToGame and the refusal test must run only after it.
	 */
	private KarteDetailActivity detail;

	@Before
	public void startServer() throws Exception {
		server = AppTestSupport.startServer();
		// Caches the code of the same table the detail orders for, so the server accepts the
		// order; refusedOrderShowsErrorInsteadOfGame overwrites it with KR-02 to make the two
		// disagree.
		new AppPreferences(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()))
				.setCachedQrcode("KR-01");
		// REQUESTS is static and outlives each test, so it is emptied under its own lock here; the
		// later size() == 1 check then counts only the entry this test causes.
		synchronized (com.b.a.b.REQUESTS) {
			com.b.a.b.REQUESTS.clear();
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Opens the detail of Würfelbier at Tisch 1 and taps its size: the dice dialog, still open. */
	private AlertDialog tapDiceSize() throws Exception {
		// setup() takes the activity through create, start and resume, so its views exist before
		// the size list is read.
		detail = Robolectric.buildActivity(KarteDetailActivity.class, AppTestSupport.detailIntent(122, "KR-01")).setup().get();
		final ViewGroup sizes = (ViewGroup) detail.findViewById(R.id.karte_detail_groessen);
		// The sizes arrive asynchronously, so the test polls until the single size button exists;
		// clicking earlier would find no child.
		AppTestSupport.waitFor(() -> sizes.getChildCount() == 1);
		sizes.getChildAt(0).performClick();
		// The click shows the dice dialog instead of ordering at once, and that dialog is the
		// latest one.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Continues in the dice dialog and starts the game the order leads to. */
	private MoaiActivity continueToGame(final AlertDialog dice) throws Exception {
		// The positive button sends the order, and the game is started only once the server has
		// answered, hence the wait for a started activity.
		dice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		final Intent play = shadowOf(detail).getNextStartedActivity();
		assertEquals(MoaiActivity.class.getName(), play.getComponent().getClassName());
		// Robolectric records the start without launching anything, so the game is built from the
		// captured intent.
		return Robolectric.buildActivity(MoaiActivity.class, play).setup().get();
	}

	private static String status(final MoaiActivity game) {
		return ((TextView) game.findViewById(R.id.moai_status)).getText().toString();
	}

	@Test
	public void diceOrderOpensGameAndConfirmedCardHoldsOrderAtDrawnPrice() throws Exception {
		// Both the Facebook switch and the promotion-post switch are on, so one post is expected
		// once the game has closed.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("enable_facebook", true).putBoolean("fb_post_promotion", true).commit();
		final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Registers an accelerometer, so getDefaultSensor below returns a sensor and the game has
		// one to listen to.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

		final AlertDialog dice = tapDiceSize();
		assertEquals("Würfelbier", shadowOf(dice).getTitle().toString());
		assertEquals("Würfle um deinen Preis zwischen 1,00 € und 3,90 € für Würfelbier (0,5 l).",
				shadowOf(dice).getMessage().toString().replace('\u00a0', ' '));
		final MoaiActivity game = continueToGame(dice);

		// The server drew the price; the game preselects the card showing it.
		final JSONObject sent = server.getOrders().getJSONObject(0);
		// Before the player confirms, the order is stored as ANGELEGT; confirming later turns it
		// into BESTELLT.
		assertEquals("ANGELEGT", sent.getString("status"));
		// BigDecimal.equals also compares scale, so setScale(2) turns, for example, 2.5 into 2.50
		// before contains() looks it up in PRICES.
		final BigDecimal drawn = new BigDecimal(sent.getString("preis")).setScale(2);
		assertTrue(PRICES.contains(drawn));
		// Cards are counted from 1: a drawn 2.50 sits at index 2 of PRICES, so card 3 must be
		// preselected.
		assertEquals(Integer.valueOf(PRICES.indexOf(drawn) + 1), Moai.getValue("preselectedCard"));
		// The price count matches the six entries of PRICES.
		assertEquals(Integer.valueOf(6), Moai.getValue("priceCount"));
		assertEquals("Würfle um deinen Preis und bestätige die gezogene Karte.", status(game));

		// While shown, the game hears connection changes and the level sensor.
		final ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Makes Wi-Fi the active network before the broadcast, so the game reads the Wi-Fi type
		// when it handles the change.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The broadcast is delivered on the main looper, and idling it runs the receiver before
		// the assert.
		shadowOf(Looper.getMainLooper()).idle();
		// The game exposes the connection type as the ordinal of Moai.ConnectionType.
		assertEquals(Integer.valueOf(Moai.ConnectionType.CONNECTION_WIFI.ordinal()), Moai.getValue("connectionType"));
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 1f, 2f, 3f }).build());
		// The accelerometer's three values reach the game unchanged as its level.
		assertTrue(Arrays.equals(new float[] { 1f, 2f, 3f }, (float[]) Moai.getValue("level")));

		// The player confirms the drawn card in the game.
		game.confirmCard();
		// The server status and the on-screen text change at different moments, so both are polled
		// in one condition.
		AppTestSupport.waitFor(() -> "BESTELLT".equals(server.getOrders().getJSONObject(0).getString("status"))
				&& status(game).equals("Deine Bestellung ist bestätigt."));
		// compareTo ignores scale, unlike equals, so a stored 2.5 still matches a drawn 2.50.
		assertEquals(0, drawn.compareTo(new BigDecimal(server.getOrders().getJSONObject(0).getString("preis"))));
		// The game stays open right after confirmation and closes only later, after its delay.
		assertFalse(game.isFinishing());

		// MoaiDelayTask leaves the game after ten seconds of real time (the only such wait); the
		// promotion post, queued behind it on AsyncTask's serial executor, follows.
		AppTestSupport.waitFor(() -> game.isFinishing() && com.b.a.b.REQUESTS.size() == 1);
		// Each entry is read as an array: element 0 is compared with me/feed, and element 1 is a
		// Bundle holding the message.
		assertEquals("me/feed", com.b.a.b.REQUESTS.get(0)[0]);
		assertEquals("Ich spiele Würfelbier an Tisch 1 um 0,5 l.", ((Bundle) com.b.a.b.REQUESTS.get(0)[1]).getString("message"));
	}

	@Test
	public void refusedConfirmShowsFailure() throws Exception {
		// The game starts first, so the order already exists; failNext(500) then makes only the
		// confirmation request fail.
		final MoaiActivity game = continueToGame(tapDiceSize());
		server.failNext(500);
		game.confirmCard();
		// The failure dialog appears asynchronously, so the wait checks that it is showing and has
		// the expected text.
		AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "Die Bestellung konnte nicht bestätigt werden."
						.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// After a refused confirmation the order stays ANGELEGT, the game keeps its prompt and it
		// does not close.
		assertEquals("ANGELEGT", server.getOrders().getJSONObject(0).getString("status"));
		assertEquals("Würfle um deinen Preis und bestätige die gezogene Karte.", status(game));
		assertFalse(game.isFinishing());
	}

	@Test
	public void refusedOrderShowsErrorInsteadOfGame() throws Exception {
		// The cached code names Tisch 2 while the detail orders for Tisch 1: the server refuses.
		new AppPreferences(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()))
				.setCachedQrcode("KR-02");
		// The server refuses the order itself, so an error dialog titled Fehler appears instead of
		// the game.
		tapDiceSize().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().equals("Fehler"));
		final AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Der QR-Code des Tisches ist nicht mehr gültig. Bitte scanne ihn erneut.",
				shadowOf(error).getMessage().toString());
		// No game was started and no order was stored.
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertEquals(0, server.getOrders().length());

		// Only a Bestellung.Location error sends the detail back to the card.
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs anything the button posted, so the isFinishing check sees
		// its effect.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(detail.isFinishing());
	}
}
