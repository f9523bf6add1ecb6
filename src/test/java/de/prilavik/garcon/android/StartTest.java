/*
 * Covers GarconActivity's routing on launch and HomeActivity's buttons, layout and timeout.
 * start() launches GarconActivity and waits until it has started another screen and is finishing
 * itself. The tests then check that screen and the cached code and in-app id in AppPreferences. An
 * unknown, expired or null-answered code is cleared and leads to check-in, while a valid one leads
 * to the card with its table. HomeActivity is checked for the extras it passes on, for
 * single-location mode and for returning to start after more than two hours paused.
 */
package de.prilavik.garcon.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import de.prilavik.garcon.android.api.GarconApi;
import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.preferences.AppPreferences;
import de.prilavik.garcon.entities.Location;
import de.prilavik.garcon.entities.Tisch;
import de.prilavik.garcon.stub.OrderServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start of the app: splash, session lookup, where it leads, the home screen and the session timeout. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private OrderServer server;

	/**
	 * Created per test over the default shared preferences, which some tests also edit directly by
	 * key.
	 */
	private AppPreferences preferences;

	@Before
	public void startServer() throws Exception {
		server = AppTestSupport.startServer();
		preferences = new AppPreferences(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the launcher activity and returns the screen it opens once it has finished. */
	private static Intent start() throws Exception {
		final GarconActivity activity = Robolectric.buildActivity(GarconActivity.class).setup().get();
		// Both conditions are needed: the next screen is chosen only after the lookup answers, and
		// the launcher finishes itself once it has started that screen.
		AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null && activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void freshInstallLandsOnCheckIn() throws Exception {
		assertEquals(CheckInActivity.class.getName(), start().getComponent().getClassName());
		final long inAppId = preferences.getInAppId();
		// A fresh install gets a positive in-app id, and the second start below must keep the same
		// one.
		assertTrue(inAppId > 0);
		start();
		assertEquals("the in-app id is made once", inAppId, preferences.getInAppId());
	}

	@Test
	public void validCachedCodeLandsOnKarteWithItsTable() throws Exception {
		preferences.setCachedQrcode("KR-01");
		final Intent karte = start();
		assertEquals(KarteActivity.class.getName(), karte.getComponent().getClassName());
		final Tisch tisch = karte.getParcelableExtra("de.prilavik.garcon.intent.Tisch");
		final Location location = karte.getParcelableExtra("de.prilavik.garcon.intent.Location");
		assertEquals("Tisch 1", tisch.getTischnummer());
		assertEquals("Gasthaus Zur Krone", location.getName());
		// A valid code stays cached after routing.
		assertEquals("KR-01", preferences.getCachedQrcode());
	}

	@Test
	public void unknownOrExpiredCodeIsClearedAndLandsOnCheckIn() throws Exception {
		preferences.setCachedQrcode("XX-99");
		assertEquals(CheckInActivity.class.getName(), start().getComponent().getClassName());
		assertNull(preferences.getCachedQrcode());

		preferences.setCachedQrcode("KR-01");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putLong("i_cached_qrcode_time", System.currentTimeMillis() - 7200000L - 60000L).commit();
		assertEquals(CheckInActivity.class.getName(), start().getComponent().getClassName());
		assertNull(preferences.getCachedQrcode());

		// A JSON null answer for the code finds no table either.
		preferences.setCachedQrcode("KR-01");
		// The server answers the lookup with JSON null.
		server.answerNext(200, "null");
		assertEquals(CheckInActivity.class.getName(), start().getComponent().getClassName());
		assertNull(preferences.getCachedQrcode());
	}

	@Test
	public void homeButtonsOpenTheirScreensWithTheSelection() throws Exception {
		final Tisch tisch = new GarconApi(RuntimeEnvironment.getApplication()).loadTisch("KR-02").getTable();
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
				.putExtra("de.prilavik.garcon.intent.Tisch", (Parcelable) tisch)
				.putExtra("de.prilavik.garcon.intent.Location", (Parcelable) tisch.getLocation());
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		// buttons and screens are parallel arrays: button i must open screens[i].
		final int[] buttons = { R.id.b_start_karte, R.id.b_start_locationinfo, R.id.b_start_bestellungen,
				R.id.b_start_fb_integration, R.id.b_start_info, R.id.b_start_checkin };
		final Class<?>[] screens = { KarteActivity.class, LocationInfoActivity.class, BestellungenActivity.class,
				EinstellungenActivity.class, InformationActivity.class, CheckInActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			// Home stays open through the first five buttons, and only the last one, check-in,
			// finishes it.
			assertFalse("home stays until check-in", home.isFinishing());
			home.findViewById(buttons[i]).performClick();
			final Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals("Tisch 2", ((Tisch) next.getParcelableExtra("de.prilavik.garcon.intent.Tisch")).getTischnummer());
			// Every screen receives the KR-02 table and its location, whose id is 1.
			assertEquals(1L, ((Location) next.getParcelableExtra("de.prilavik.garcon.intent.Location")).getId().longValue());
		}
		assertTrue(home.isFinishing());
	}

	@Test
	public void singleLocationModeHidesCheckInAndMovesSettingsToRow2() throws Exception {
		// In single-location mode the check-in button is gone from the layout, and the settings
		// and info buttons move up a row.
		preferences.setSingleLocationMode(true);
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertNull("check-in is gone from the screen", home.findViewById(R.id.b_start_checkin));
		assertEquals(home.findViewById(R.id.tableRow2), home.findViewById(R.id.b_start_fb_integration).getParent());
		assertEquals(home.findViewById(R.id.tableRow3), home.findViewById(R.id.b_start_info).getParent());
	}

	@Test
	public void screenResumedAfterTwoHoursReturnsToStart() throws Exception {
		final ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		final Activity home = controller.get();
		// A pause followed at once by a resume is short, so nothing is started.
		controller.pause().resume();
		assertNull("a short pause keeps the screen", shadowOf(home).getNextStartedActivity());
		assertFalse(home.isFinishing());

		controller.pause();
		PreferenceManager.getDefaultSharedPreferences(home).edit()
				.putLong("i_cached_onpause_time", System.currentTimeMillis() - 7200000L - 1000L).commit();
		controller.resume();
		// Resuming after that sends the screen back to GarconActivity and finishes it.
		assertEquals(GarconActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}
}
