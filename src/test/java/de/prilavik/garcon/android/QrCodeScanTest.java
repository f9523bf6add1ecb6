/*
 * Exercises QRCodeScanActivity by drawing a QR code into a synthetic NV21 preview frame. The frame
 * goes to Robolectric's shadow camera, and the test waits for the outcome: a started card, a
 * returned result, a dialog or a toast. The camera is reached through the CameraManager
 * singleton's private field, so start must create the preview surface before scan is called. Every
 * started scanner's controller is kept and torn down after the test, before the server stops. The
 * cached code and the REQUESTS entries show what a scan stored and caused.
 */
package de.prilavik.garcon.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import de.prilavik.garcon.android.api.GarconApi;
import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.hardware.CameraManager;
import de.prilavik.garcon.android.preferences.AppPreferences;
import de.prilavik.garcon.entities.Artikel;
import de.prilavik.garcon.entities.ArtikelGroesse;
import de.prilavik.garcon.entities.Location;
import de.prilavik.garcon.entities.Tisch;
import de.prilavik.garcon.stub.OrderServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The scanner decodes a QR code in a camera preview frame (Robolectric's camera stand-in)
 * and looks its table up at the order server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeScanTest {

	private OrderServer server;

	/**
	 * Holds every scanner started in a test, so tear-down reaches all of them, including both
	 * scanners in the check-in test.
	 */
	private final List<ActivityController<QRCodeScanActivity>> controllers = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		server = AppTestSupport.startServer();
	}

	@After
	public void stop() {
		// Pausing quits the decode thread and releases the camera, which CameraManager keeps.
		for (ActivityController<QRCodeScanActivity> controller : controllers) {
			// Each controller goes through pause, stop and destroy in lifecycle order, and the
			// server is stopped only after all of them.
			controller.pause().stop().destroy();
		}
		server.stop();
	}

	/** Starts the scanner and creates its preview surface, as the window would. */
	private QRCodeScanActivity start(final Intent intent) {
		final ActivityController<QRCodeScanActivity> controller = Robolectric.buildActivity(QRCodeScanActivity.class, intent).setup();
		controllers.add(controller);
		final QRCodeScanActivity activity = controller.get();
		// Calls surfaceCreated by hand with the view's holder, as the javadoc describes; camera()
		// is read only after this.
		activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.camera_view)).getHolder());
		return activity;
	}

	private static Camera camera() {
		// camera is a private field of the CameraManager singleton, so it is read by reflection to
		// reach its shadow.
		return ReflectionHelpers.getField(CameraManager.getInstance(), "camera");
	}

	/** Shows the camera a 640x480 NV21 frame with the text as QR code, and waits for the app's answer. */
	private static void scan(final String text, final Callable<Boolean> answered) throws Exception {
		// Encodes the text as a 300x300 pixel matrix.
		final BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		// NV21 layout: 640 x 480 = 307200 luminance bytes followed by half as many (153600)
		// interleaved chroma bytes, 460800 in all.
		final byte[] frame = new byte[640 * 480 * 3 / 2];
		// In NV21, 128 in the chroma bytes means no colour; the loop below writes only the
		// luminance part.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < 480; y++) {
			for (int x = 0; x < 640; x++) {
				// The code is centred, since (640-300)/2 = 170 and (480-300)/2 = 90, so it covers
				// x 170..469 and y 90..389. Pixel (170, 90) takes qr.get(0, 0), and everything
				// outside is white (255).
				final boolean dark = x >= 170 && x < 470 && y >= 90 && y < 390 && qr.get(x - 170, y - 90);
				frame[y * 640 + x] = (byte) (dark ? 0 : 255);
			}
		}
		// Hands the frame to the registered preview callback as one camera frame.
		shadowOf(camera()).invokePreviewCallback(frame);
		// The answer arrives asynchronously, so the caller's condition is polled.
		AppTestSupport.waitFor(answered);
	}

	private static String cachedCode() {
		return new AppPreferences(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())).getCachedQrcode();
	}

	/** The message of the dialog on top, once it is no longer the progress dialog. */
	private static String dialogMessage() {
		final Dialog dialog = ShadowDialog.getLatestDialog();
		// Gives null while there is no dialog, only the progress dialog, or a closed one, so waits
		// on a non-null message end only at the result dialog.
		return dialog == null || dialog instanceof ProgressDialog || !dialog.isShowing() ? null
				: ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void scannedTableIsWelcomedAndOpensTheCard() throws Exception {
		final QRCodeScanActivity activity = start(new Intent());
		// A URL carrying code=KR-01 is enough for the scanner to find table 1, just as the bare
		// codes in the other tests are.
		scan("https://garcon.example/tisch?code=KR-01", () -> shadowOf(activity).peekNextStartedActivity() != null);

		assertEquals("Willkommen bei Gasthaus Zur Krone, Tisch 1!", ShadowToast.getTextOfLatestToast());
		// A successful scan caches the code.
		assertEquals("KR-01", cachedCode());
		final Intent karte = shadowOf(activity).getNextStartedActivity();
		assertEquals(KarteActivity.class.getName(), karte.getComponent().getClassName());
		assertEquals(Long.valueOf(11), ((Tisch) karte.getParcelableExtra("de.prilavik.garcon.intent.Tisch")).getId());
		assertEquals("Gasthaus Zur Krone", ((Location) karte.getParcelableExtra("de.prilavik.garcon.intent.Location")).getName());
		// Without PARAM_SCAN_TISCH, the scanner opens the card itself and finishes.
		assertTrue(activity.isFinishing());
	}

	/** The check-in is posted only with the Facebook switch and the check-in switch on. */
	@Test
	public void checkInIsPostedOnlyWithFacebookAndCheckInOn() throws Exception {
		com.b.a.b.REQUESTS.clear();
		final SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		// Facebook unticked: the check-in and order switches keep their stored values.
		settings.putBoolean("fb_use_checkin", true).putBoolean("fb_post_order", true).commit();
		final QRCodeScanActivity off = start(new Intent());
		// Waiting for this scanner to finish makes sure its scan is handled before the switches
		// change.
		scan("KR-01", off::isFinishing);

		// Facebook is now on and order posting off, while the check-in switch stays on from the
		// first commit.
		settings.putBoolean("enable_facebook", true).putBoolean("fb_post_order", false).commit();
		start(new Intent());
		scan("SG-01", () -> !com.b.a.b.REQUESTS.isEmpty());
		// Exactly one entry, so the first scan, with Facebook off, added none.
		assertEquals("only the scan with Facebook on posts", 1, com.b.a.b.REQUESTS.size());
		assertEquals("100000002", ((Bundle) com.b.a.b.REQUESTS.get(0)[1]).getString("place"));
	}

	@Test
	public void scanForAnOrderReturnsTheTable() throws Exception {
		// Only an id and a name are given, and the name must come back unchanged in the result.
		final Artikel artikel = Artikel.fromJson(new JSONObject("{\"id\": 112, \"name\": \"Mineralwasser\"}"));
		final ArtikelGroesse groesse = new ArtikelGroesse();
		groesse.setName("0,5 l");
		// PARAM_SCAN_TISCH asks for a result instead of opening the card, and the article and size
		// ride along in the intent.
		final QRCodeScanActivity activity = start(new Intent().putExtra("PARAM_SCAN_TISCH", true)
				.putExtra("de.prilavik.garcon.intent.Artikel", (Parcelable) artikel)
				.putExtra("de.prilavik.garcon.intent.ArtikelGroesse", (Parcelable) groesse));
		scan("KR-02", activity::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		final Intent result = shadowOf(activity).getResultIntent();
		assertEquals("Tisch 2", ((Tisch) result.getParcelableExtra("de.prilavik.garcon.intent.Tisch")).getTischnummer());
		assertEquals(Long.valueOf(1), ((Location) result.getParcelableExtra("de.prilavik.garcon.intent.Location")).getId());
		assertEquals("Mineralwasser", ((Artikel) result.getParcelableExtra("de.prilavik.garcon.intent.Artikel")).getName());
		assertEquals("0,5 l", ((ArtikelGroesse) result.getParcelableExtra("de.prilavik.garcon.intent.ArtikelGroesse")).getName());
		assertEquals("KR-02", cachedCode());
		// In result mode no activity is started, and the scanned code is still cached.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** A failed lookup shows its dialog, and after three seconds the scanner takes the next frame. */
	@Test
	public void serverErrorOrUnknownCodeShowsDialogAndScanningGoesOn() throws Exception {
		final QRCodeScanActivity activity = start(new Intent());
		// failNext(500) makes this lookup fail, which brings up the network-error text.
		server.failNext(500);
		scan("KR-01", () -> dialogMessage() != null);
		assertEquals(activity.getString(R.string.qrscanner_netzfehler_beschreibung), dialogMessage());

		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Advances the main looper clock by three seconds, so the scanner's delayed resume runs
		// before the next frame.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// A JSON null answer is a communication error too.
		server.answerNext(200, "null");
		scan("KR-01", () -> dialogMessage() != null);
		assertEquals(activity.getString(R.string.qrscanner_netzfehler_beschreibung), dialogMessage());

		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// An unknown code shows the invalid-code text instead of the network error, and no code is
		// cached.
		scan("XY-99", () -> dialogMessage() != null);
		assertEquals(activity.getString(R.string.qrscanner_ungueltig_beschreibung), dialogMessage());
		assertNull(cachedCode());

		// No button is clicked this time; the three-second idle alone lets scanning go on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		scan("KR-01", () -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(KarteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void flashItemTogglesTheTorch() throws Exception {
		// Reports a camera flash to the package manager before start, and the options menu then
		// offers item 101.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		final QRCodeScanActivity activity = start(new Intent());
		// Idling lets the options menu be built before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		final MenuItem flash = shadowOf(activity).getOptionsMenu().findItem(101);
		assertEquals("Licht", flash.getTitle().toString());

		// Each selection flips the camera's flash mode: first to torch, then back to off.
		activity.onOptionsItemSelected(flash);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
		activity.onOptionsItemSelected(flash);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
	}

	@Test
	public void backReturnsToCheckInOnlyWhenStartedFromThere() throws Exception {
		final Location location = new GarconApi(RuntimeEnvironment.getApplication())
				.loadTisch("SG-01").getTable().getLocation();
		final QRCodeScanActivity fromCheckIn = start(new Intent().putExtra("de.prilavik.garcon.intent.intent_scanlocation", true)
				.putExtra("de.prilavik.garcon.intent.Location", (Parcelable) location));
		// Started from check-in with a location, back opens CheckInActivity with that location and
		// finishes the scanner.
		fromCheckIn.onBackPressed();
		final Intent checkIn = shadowOf(fromCheckIn).getNextStartedActivity();
		assertEquals(CheckInActivity.class.getName(), checkIn.getComponent().getClassName());
		assertEquals("Seegarten", ((Location) checkIn.getParcelableExtra("de.prilavik.garcon.intent.Location")).getName());
		assertTrue(fromCheckIn.isFinishing());

		final QRCodeScanActivity fromElsewhere = start(new Intent());
		// Started without that flag, back only finishes the scanner.
		fromElsewhere.onBackPressed();
		assertNull(shadowOf(fromElsewhere).getNextStartedActivity());
		assertTrue(fromElsewhere.isFinishing());
	}
}
