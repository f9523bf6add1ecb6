/*
 * Robolectric tests for LocationInfoActivity, InformationActivity, InvalidSecretActivity,
 * EinstellungenActivity and EinstellungenDebugActivity, each run against an OrderServer started
 * before and stopped after every test. Each test builds an activity through Robolectric and drives
 * it by clicking views, calling preference listeners or clicking menu items. It then reads the
 * results back from the shadow's queue of started intents, the latest toast or alert dialog, the
 * clipboard, files or the default shared preferences. Preferences are always read through a new
 * AppPreferences over the default shared preferences, so each check sees what the activity wrote.
 */
package de.prilavik.garcon.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Location info, information, invalid secret, settings and debug settings. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	/**
	 * Replaced for every test by startServer and stopped by stopServer, so a failNext set in one
	 * test is meant for that test's server only.
	 */
	private OrderServer server;

	private Application app;

	@Before
	public void startServer() throws Exception {
		server = AppTestSupport.startServer();
		// The Robolectric application, used as context for intents, the package manager, files and
		// preferences.
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Built on each call rather than kept in a field, over the same default shared preferences the
	 * activities use.
	 */
	private AppPreferences preferences() {
		return new AppPreferences(PreferenceManager.getDefaultSharedPreferences(app));
	}

	/**
	 * Passes the Tisch and Location as Parcelable extras under the keys LocationInfoActivity
	 * reads, then runs setup (create, start, resume) before returning; table may be null, as the
	 * second location test passes.
	 */
	private LocationInfoActivity showLocationInfo(final Tisch table, final Location location) {
		final Intent intent = new Intent(app, LocationInfoActivity.class);
		intent.putExtra("de.prilavik.garcon.intent.Tisch", (Parcelable) table);
		intent.putExtra("de.prilavik.garcon.intent.Location", (Parcelable) location);
		return Robolectric.buildActivity(LocationInfoActivity.class, intent).setup().get();
	}

	/**
	 * Returns null for a view that is not VISIBLE, so assertNull can state that a line is hidden;
	 * the id must name a TextView or the cast throws.
	 */
	private static String text(final View root, final int id) {
		final TextView view = (TextView) root.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
	}

	@Test
	public void locationInfoShowsTheLocationAndItsButtonsStartTheirIntents() throws Exception {
		// The table and its location come from the server through GarconApi for code KR-01, so the
		// expected texts are whatever the server sends, not literals.
		final Tisch table = new GarconApi(app).loadTisch("KR-01").getTable();
		final Location location = table.getLocation();
		preferences().setCachedQrcode("KR-01");
		final Intent facebookPage = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(location.getFacebookUrl().toString()));
		// Registers an app for exactly the VIEW intent of the location's page URL; the second test
		// registers none and expects that page button disabled.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(facebookPage, new ResolveInfo());

		final LocationInfoActivity activity = showLocationInfo(table, location);
		final View root = activity.getWindow().getDecorView();
		assertEquals(location.getName(), text(root, R.id.tv_location_name));
		assertEquals(location.getAdresse(), text(root, R.id.tv_location_address));
		assertEquals(location.getTelefon(), text(root, R.id.tv_location_phone));
		assertEquals(location.getOeffnungszeiten(), text(root, R.id.tv_location_opening_hours));
		assertEquals(location.getWlanSSID(), text(root, R.id.tv_location_wlan_ssid));
		final ImageView wlanIcon = (ImageView) root.findViewById(R.id.location_wlan_kennzeichen);
		assertTrue(wlanIcon.isShown());
		// Checks that the drawable was created from the wlan_kennzeichen resource, not merely that
		// some image is set.
		assertEquals(R.drawable.wlan_kennzeichen, shadowOf(wlanIcon.getDrawable()).getCreatedFromResId());
		assertEquals(location.getBeschreibung(), text(root, R.id.tv_location_beschreibung));
		assertTrue(text(root, R.id.location_checkin_info).startsWith("Eingecheckt an Tisch 1 seit "));

		// Each click's intent is taken off the shadow queue inside the loop, so
		// getNextStartedActivity always returns the intent of the button just clicked.
		final int[] buttons = { R.id.b_lokation_call, R.id.b_lokation_mail, R.id.b_lokation_map, R.id.b_lokation_route,
				R.id.b_lokation_facebook_page };
		final String[] started = new String[buttons.length];
		for (int i = 0; i < buttons.length; i++) {
			final View button = activity.findViewById(buttons[i]);
			assertTrue(button.isEnabled());
			button.performClick();
			final Intent intent = shadowOf(activity).getNextStartedActivity();
			// The mail button starts a chooser wrapping the real intent, so for it the first
			// EXTRA_EMAIL address of the wrapped intent is recorded; the other buttons record
			// their data URI.
			started[i] = Intent.ACTION_CHOOSER.equals(intent.getAction())
					? "chooser " + ((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]
					: intent.getDataString();
		}
		assertEquals("tel:" + location.getTelefon(), started[0]);
		assertEquals("chooser " + location.getEmail(), started[1]);
		// With getBreitengrad 48.1 and getLaengengrad 11.5 this expects geo:48.1,11.5?z=16, and
		// the route below expects daddr=48.1,11.5.
		assertEquals("geo:" + location.getBreitengrad() + "," + location.getLaengengrad() + "?z=16", started[2]);
		assertEquals("http://maps.google.com/maps?daddr=" + location.getBreitengrad() + "," + location.getLaengengrad(), started[3]);
		assertEquals(location.getFacebookUrl().toString(), started[4]);
	}

	@Test
	public void locationWithoutPhoneOrFacebookAppDisablesThoseButtonsAndHidesTheCheckInLine() throws Exception {
		// Sends the SG-01 location through JSON to drop only its telefon field; no app is
		// registered for the page intent here, so call and page buttons are expected disabled
		// while mail stays enabled.
		final org.json.JSONObject json = new GarconApi(app).loadTisch("SG-01").getTable().getLocation().toJson();
		json.remove("telefon");
		final Location location = Location.fromJson(json);

		final LocationInfoActivity activity = showLocationInfo(null, location);
		assertFalse(activity.findViewById(R.id.b_lokation_call).isEnabled());
		assertFalse(activity.findViewById(R.id.b_lokation_facebook_page).isEnabled());
		assertTrue(activity.findViewById(R.id.b_lokation_mail).isEnabled());
		assertNull(text(activity.getWindow().getDecorView(), R.id.tv_location_phone));
		assertNull(text(activity.getWindow().getDecorView(), R.id.location_checkin_info));
	}

	@Test
	public void informationShowsVersionAndDeviceIdAndATapCopiesTheId() {
		final InformationActivity activity = Robolectric.buildActivity(InformationActivity.class).setup().get();
		final TextView id = (TextView) activity.findViewById(R.id.info_handy_id);
		final String deviceId = new GarconApi(activity).getDeviceId();
		assertEquals("Handy-ID: " + deviceId, id.getText().toString());
		// The device id must be exactly 40 upper-case hex digits, the length of a SHA-1 digest in
		// hex.
		assertTrue("SHA-1 in hex: " + deviceId, deviceId.matches("[0-9A-F]{40}"));
		assertTrue(((TextView) activity.findViewById(R.id.info_app_version)).getText().toString().startsWith("Version 1.0 (1 #R7)"));

		id.performClick();
		final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(deviceId, clipboard.getText().toString());
		assertEquals("Handy-ID kopiert", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forbiddenAnswerOpensInvalidSecretScreenWhosePlayButtonOpensTheStoreOrTheDialog() throws Exception {
		// Set before CheckInActivity is built; the activity is then expected to answer the 403 by
		// starting InvalidSecretActivity.
		server.failNext(403);
		final CheckInActivity checkIn = Robolectric.buildActivity(CheckInActivity.class).setup().get();
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity after the
		// wait still returns it.
		AppTestSupport.waitFor(() -> shadowOf(checkIn).peekNextStartedActivity() != null);
		final Intent next = shadowOf(checkIn).getNextStartedActivity();
		assertEquals(InvalidSecretActivity.class.getName(), next.getComponent().getClassName());

		// Built from the very intent CheckInActivity started, so any extras it carries reach the
		// activity.
		final InvalidSecretActivity activity = Robolectric.buildActivity(InvalidSecretActivity.class, next).setup().get();
		activity.findViewById(R.id.invalid_secret_play).performClick();
		assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

		// From here starting an activity that no app resolves throws, which is expected to make
		// the same button show the kein_google_play dialog instead.
		shadowOf(app).checkActivities(true);
		activity.findViewById(R.id.invalid_secret_play).performClick();
		assertEquals(app.getString(R.string.kein_google_play),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void enablingFacebookChecksTheBoxAfterLoginAndDisablingLogsOut() throws Exception {
		final EinstellungenActivity activity = Robolectric.buildActivity(EinstellungenActivity.class).setup().get();
		final CheckBoxPreference facebook = (CheckBoxPreference) activity.findPreference("enable_facebook");

		// Calls the listener directly; returning false tells the preference not to store the value
		// itself, yet the box ends checked, so the listener checks it after the login.
		assertFalse(facebook.getOnPreferenceChangeListener().onPreferenceChange(facebook, Boolean.TRUE));
		assertTrue(facebook.isChecked());
		assertTrue(activity.facebookHelper.isEnabled());
		assertTrue(preferences().getFacebookAccessToken() != null);

		// Disabling returns true, so the preference stores false itself; the token is cleared
		// later, hence the wait, and the session expiry is expected back at 0.
		assertTrue(facebook.getOnPreferenceChangeListener().onPreferenceChange(facebook, Boolean.FALSE));
		AppTestSupport.waitFor(() -> preferences().getFacebookAccessToken() == null);
		assertEquals(0, preferences().getFacebookSessionExpire());
	}

	@Test
	public void debugMenuOfADebuggableBuildOpensDebugSettingsWhoseEntriesDoTheirJobs() throws Exception {
		// Sets FLAG_DEBUGGABLE on the application's info before HomeActivity is built, so the menu
		// it creates is expected to hold the Debugmenü item with id 1.
		app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals("Debugmenü", shadowOf(home).getOptionsMenu().findItem(1).getTitle().toString());
		shadowOf(home).clickMenuItem(1);
		final Intent debugIntent = shadowOf(home).getNextStartedActivity();
		assertEquals(EinstellungenDebugActivity.class.getName(), debugIntent.getComponent().getClassName());
		final EinstellungenDebugActivity debug = Robolectric.buildActivity(EinstellungenDebugActivity.class, debugIntent).setup().get();

		// Creates an empty karte_cache_1 file so the delete entry has a file to remove.
		app.openFileOutput("karte_cache_1", Context.MODE_PRIVATE).close();
		click(debug, "karte_cache_delete");
		assertFalse(app.getFileStreamPath("karte_cache_1").exists());

		preferences().setCachedQrcode("KR-01");
		click(debug, "checkin_delete_action");
		assertNull(preferences().getCachedQrcode());
		assertEquals(HomeActivity.class.getName(), shadowOf(debug).getNextStartedActivity().getComponent().getClassName());

		click(debug, "acra_test_action");
		// get(0) expects the throwable with message ACRATest to be the first log entry under the
		// BugSense tag.
		assertEquals("ACRATest", org.robolectric.shadows.ShadowLog.getLogsForTag("BugSense").get(0).throwable.getMessage());

		click(debug, "invalid_secret_activity");
		assertEquals(InvalidSecretActivity.class.getName(), shadowOf(debug).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Runs the entry's click listener directly without a preference screen; a key with no
	 * preference or no listener throws NullPointerException.
	 */
	private static void click(final EinstellungenDebugActivity activity, final String key) {
		final Preference preference = activity.findPreference(key);
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}
}
