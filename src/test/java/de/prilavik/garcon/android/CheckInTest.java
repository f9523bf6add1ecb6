/*
 * Robolectric tests of the check-in screen under a German locale, run against a local order server
 * with the sample data. The location manager's shadow simulates GPS and network fixes while
 * CheckInActivity loads the locations. The tests read the grid, whose first cell is the QR scanner
 * entry, followed by one cell per location. Taps on cells, menu items and back are checked through
 * the intents the activity starts and whether it finishes. Both providers start disabled in each
 * test, so a test enables the one it needs before building the activity.
 */
package de.prilavik.garcon.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import de.prilavik.garcon.android.api.GarconApi;
import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.checkin.LocationListAdapter;
import de.prilavik.garcon.android.preferences.AppPreferences;
import de.prilavik.garcon.entities.Location;
import de.prilavik.garcon.entities.Tisch;
import de.prilavik.garcon.stub.OrderServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

/** Check-in: locate, list the nearby locations with their distances, pick one (on a German phone). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE")
public class CheckInTest {

	/**
	 * Holds the one-location data file of singleLocationOpensItsKarteAtOnce and is removed after
	 * each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private OrderServer server;

	private AppPreferences preferences;

	private ShadowLocationManager locationManager;

	@Before
	public void startServer() throws Exception {
		server = AppTestSupport.startServer();
		final Context context = RuntimeEnvironment.getApplication();
		preferences = new AppPreferences(PreferenceManager.getDefaultSharedPreferences(context));
		locationManager = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
		// With both providers disabled, an activity built without enabling one loads its list
		// without a position, which withoutProviderTheListLoadsWithoutPosition relies on.
		locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static android.location.Location fix(final double latitude, final double longitude) {
		// Every fix is a GPS one unless the caller sets another provider, as
		// locatingAgainAfterAGpsFixTakesTheNetworkFixAtOnce does.
		final android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		return fix;
	}

	private static Intent checkIn(final Location location, final Tisch tisch) {
		return new Intent(RuntimeEnvironment.getApplication(), CheckInActivity.class)
				.putExtra("de.prilavik.garcon.intent.Location", (Parcelable) location)
				.putExtra("de.prilavik.garcon.intent.Tisch", (Parcelable) tisch);
	}

	/** Starts check-in and waits until the grid shows the scanner entry and both locations. */
	private static CheckInActivity startLoaded(final Intent intent) throws Exception {
		final CheckInActivity activity = Robolectric.buildActivity(CheckInActivity.class, intent).setup().get();
		// Waits for the grid to be visible with three cells: the scanner entry and both locations
		// of the sample data.
		AppTestSupport.waitFor(() -> activity.locationGrid.getVisibility() == View.VISIBLE && activity.locationGrid.getChildCount() == 3);
		return activity;
	}

	/** The grid's cells as "title distance", separated by "|". */
	private static String cells(final GridView grid) {
		final StringBuilder texts = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++) {
			final TextView distance = grid.getChildAt(i).findViewById(R.id.checkin_list_textview_distance);
			// A cell whose distance view is not visible adds only its title, so a list loaded
			// without a position reads "QR-Code scannen|Gasthaus Zur Krone|Seegarten".
			texts.append(i == 0 ? "" : "|")
					.append(((TextView) grid.getChildAt(i).findViewById(R.id.checkin_list_textview_title)).getText())
					.append(distance.getVisibility() == View.VISIBLE ? " " + distance.getText() : "");
		}
		return texts.toString();
	}

	private static Intent tap(final CheckInActivity activity, final int position) {
		final GridView grid = activity.locationGrid;
		// A tap on any cell must finish check-in; the intent it started is returned for the caller
		// to inspect.
		grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void gpsFixListsScannerEntryAndLocationsWithDistances() throws Exception {
		// Single-location mode is set first so the test can see that a list of two locations
		// switches it off.
		preferences.setSingleLocationMode(true);
		locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		final CheckInActivity activity = Robolectric.buildActivity(CheckInActivity.class).setup().get();
		// Before any fix arrives, the empty view tells the guest that the position is being
		// determined.
		assertEquals("Position wird bestimmt …", activity.emptyText.getText().toString());
		locationManager.simulateLocation(fix(48.1402, 11.5756));
		AppTestSupport.waitFor(() -> activity.locationGrid.getChildCount() == 3);

		// The distances are measured from the fix: 334 m, being below a kilometre, is shown in
		// metres, and 2,1 km is shown with one German decimal.
		assertEquals("QR-Code scannen|Gasthaus Zur Krone 334 m|Seegarten 2,1 km", cells(activity.locationGrid));
		assertEquals(View.GONE, activity.emptyView.getVisibility());
		assertEquals(R.drawable.qrcode_checkin, shadowOf(((ImageView) activity.locationGrid.getChildAt(0)
				.findViewById(R.id.checkin_list_imageview)).getDrawable()).getCreatedFromResId());
		assertFalse("several locations end single-location mode", preferences.isSingleLocationMode());
	}

	@Test
	public void locatingAgainAfterAGpsFixTakesTheNetworkFixAtOnce() throws Exception {
		locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		final ActivityController<CheckInActivity> controller = Robolectric.buildActivity(CheckInActivity.class).setup();
		final CheckInActivity activity = controller.get();
		locationManager.simulateLocation(fix(48.1402, 11.5756));
		AppTestSupport.waitFor(() -> activity.locationGrid.getChildCount() == 3);

		locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// Pausing and resuming makes the activity locate again. With GPS now disabled, it takes
		// the network fix, about 0.14 degrees of latitude further south, and both distances grow
		// to whole kilometres.
		controller.pause().resume();
		final android.location.Location network = fix(48.0, 11.5756);
		network.setProvider(LocationManager.NETWORK_PROVIDER);
		locationManager.simulateLocation(network);
		AppTestSupport.waitFor(() -> activity.locationGrid.getVisibility() == View.VISIBLE);
		assertEquals("QR-Code scannen|Gasthaus Zur Krone 15 km|Seegarten 17 km", cells(activity.locationGrid));
	}

	@Test
	public void withoutProviderTheListLoadsWithoutPosition() throws Exception {
		final CheckInActivity activity = startLoaded(new Intent());
		assertEquals("QR-Code scannen|Gasthaus Zur Krone|Seegarten", cells(activity.locationGrid));
	}

	@Test
	public void serverErrorShowsErrorAndReloadLoadsAroundTheLastFix() throws Exception {
		locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The last known GPS fix lies at the position of the network test, so after the reload it
		// yields the same 15 km and 17 km.
		locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(48.0, 11.5756));
		// Only the first load fails: the error text replaces the grid, and the reload loads around
		// the last fix.
		server.failNext(500);
		final CheckInActivity activity = Robolectric.buildActivity(CheckInActivity.class).setup().get();
		AppTestSupport.waitFor(() -> activity.reloadButton.getVisibility() == View.VISIBLE);
		assertEquals("Die Orte konnten nicht geladen werden.", activity.emptyText.getText().toString());
		assertEquals(View.GONE, activity.locationGrid.getVisibility());

		activity.reloadButton.performClick();
		AppTestSupport.waitFor(() -> activity.locationGrid.getChildCount() == 3);
		assertEquals("QR-Code scannen|Gasthaus Zur Krone 15 km|Seegarten 17 km", cells(activity.locationGrid));
	}

	@Test
	public void distanceFormatFollowsTheRoundedMetres() throws Exception {
		final CheckInActivity activity = startLoaded(new Intent());
		// Each value sits at a rounding border. 0.1 rounds to 0 and the distance view is hidden.
		// 999.4 rounds to 999 m, 999.6 to 1000 and reads 1,0 km, and 9999.6 to 10000 and reads 10
		// km without a decimal.
		final float[] metres = { 0.1F, 999.4F, 999.6F, 9999.6F };
		final JSONArray list = new JSONArray();
		for (final float m : metres) {
			list.put(new JSONObject().put("id", list.length() + 1).put("name", "Ort").put("entfernung", m));
		}
		// The adapter is built directly from four parsed locations; position i + 1 skips the
		// scanner cell at position 0.
		final LocationListAdapter adapter = new LocationListAdapter(activity, null, Arrays.asList(
				Location.fromJson(list.getJSONObject(0)), Location.fromJson(list.getJSONObject(1)),
				Location.fromJson(list.getJSONObject(2)), Location.fromJson(list.getJSONObject(3))));
		final String[] shown = { null, "999 m", "1,0 km", "10 km" };
		for (int i = 0; i < shown.length; i++) {
			final TextView distance = adapter.getView(i + 1, null, activity.locationGrid).findViewById(R.id.checkin_list_textview_distance);
			assertEquals(shown[i], distance.getVisibility() == View.VISIBLE ? distance.getText().toString() : null);
		}
	}

	@Test
	public void singleLocationOpensItsKarteAtOnce() throws Exception {
		// The sample data is rewritten with only its first location and served by a second server.
		// That server's URL replaces the one set in startServer for this test.
		final JSONObject data = new JSONObject(new String(Files.readAllBytes(new File("stubs/garcon-sample.json").toPath()),
				StandardCharsets.UTF_8));
		data.put("locations", new JSONArray().put(data.getJSONArray("locations").get(0)));
		final File file = folder.newFile("one-location.json");
		Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		final OrderServer one = OrderServer.start(0, file);
		try {
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString("service_url", one.getBaseUrl()).commit();
			final CheckInActivity activity = Robolectric.buildActivity(CheckInActivity.class).setup().get();
			// With a single location, the activity finishes by itself and opens that location's
			// card, and single-location mode stays on.
			AppTestSupport.waitFor(() -> activity.isFinishing());
			final Intent karte = shadowOf(activity).getNextStartedActivity();
			assertEquals(KarteActivity.class.getName(), karte.getComponent().getClassName());
			assertEquals("Gasthaus Zur Krone", ((Location) karte.getParcelableExtra("de.prilavik.garcon.intent.Location")).getName());
			assertTrue(preferences.isSingleLocationMode());
		} finally {
			// Stops the second server; the one from startServer is stopped in stopServer.
			one.stop();
		}
	}

	@Test
	public void tappingALocationOpensItsKarteAndAnotherLocationDropsTheTable() throws Exception {
		final Tisch tisch = new GarconApi(RuntimeEnvironment.getApplication()).loadTisch("KR-01").getTable();

		// Position 1 is Gasthaus Zur Krone, the table's own location, so the table is passed on.
		// Position 2, Seegarten, is another location, so its card gets no table.
		Intent karte = tap(startLoaded(checkIn(tisch.getLocation(), tisch)), 1);
		assertEquals(KarteActivity.class.getName(), karte.getComponent().getClassName());
		// Location id 1 is the location of table KR-01.
		assertEquals(1L, ((Location) karte.getParcelableExtra("de.prilavik.garcon.intent.Location")).getId().longValue());
		assertEquals("the same location keeps the table", "Tisch 1",
				((Tisch) karte.getParcelableExtra("de.prilavik.garcon.intent.Tisch")).getTischnummer());

		karte = tap(startLoaded(checkIn(tisch.getLocation(), tisch)), 2);
		assertEquals(KarteActivity.class.getName(), karte.getComponent().getClassName());
		assertEquals("Seegarten", ((Location) karte.getParcelableExtra("de.prilavik.garcon.intent.Location")).getName());
		assertNull(karte.getParcelableExtra("de.prilavik.garcon.intent.Tisch"));
	}

	@Test
	public void scannerEntryOpensTheQrScanner() throws Exception {
		final Intent scan = tap(startLoaded(new Intent()), 0);
		assertEquals(QRCodeScanActivity.class.getName(), scan.getComponent().getClassName());
		// Opening the scanner from check-in sets this extra to true.
		assertTrue(scan.getBooleanExtra("de.prilavik.garcon.intent.intent_scanlocation", false));
	}

	@Test
	public void infoOpensInformationAndUpAndBackGoHomeWithALocation() throws Exception {
		final Location krone = new GarconApi(RuntimeEnvironment.getApplication()).loadTisch("KR-01").getTable().getLocation();
		CheckInActivity activity = startLoaded(checkIn(krone, null));
		// Menu item id 1 is the information entry.
		assertEquals("Information", shadowOf(activity).getOptionsMenu().findItem(1).getTitle().toString());
		shadowOf(activity).clickMenuItem(1);
		assertEquals(InformationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Up is offered only when check-in was given a location. Up then starts the home screen
		// with that location and CLEAR_TOP, and finishes check-in.
		assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		shadowOf(activity).clickMenuItem(android.R.id.home);
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertEquals("Gasthaus Zur Krone", ((Location) home.getParcelableExtra("de.prilavik.garcon.intent.Location")).getName());
		assertTrue(activity.isFinishing());

		activity = startLoaded(checkIn(krone, null));
		// Back with a location also goes to the home screen.
		activity.onBackPressed();
		assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Without a location extra, up is not shown and neither a home click nor back starts
		// anything, yet back still finishes the activity.
		activity = startLoaded(new Intent());
		assertEquals(0, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		shadowOf(activity).clickMenuItem(android.R.id.home);
		activity.onBackPressed();
		assertNull("without a location neither up nor back goes home", shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}
}
