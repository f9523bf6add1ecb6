/*
 * Robolectric tests for KarteDetailActivity, opened with intents from AppTestSupport.detailIntent
 * for an article id and a table code, with an OrderServer running per test. They check the texts
 * the server supplies and the size buttons, where a first tap turns the label to Kaufen and a
 * second tap on the same button orders. The dialogs and orders that follow are read back from
 * ShadowAlertDialog and server.getOrders. Error paths cover a failed load with retry, a size
 * refused for the table's area, and a scanned table of another location that finishes the activity
 * with that Location as result.
 */
package de.prilavik.garcon.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.preferences.AppPreferences;
import de.prilavik.garcon.entities.Location;
import de.prilavik.garcon.stub.OrderServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The article detail (KarteDetailActivity), started with the extras the card's
 * DetailClickListener sends, against the order server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class KarteDetailTest {

	/**
	 * Started before and stopped after each test; its getOrders tells whether an order reached it.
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

	/**
	 * Writes the code into the default shared preferences; the test that skips it has the order
	 * ask for a table code first.
	 */
	private static void cacheCode(final String code) {
		new AppPreferences(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())).setCachedQrcode(code);
	}

	private static KarteDetailActivity open(final Intent intent) throws Exception {
		final KarteDetailActivity activity = Robolectric.buildActivity(KarteDetailActivity.class, intent).setup().get();
		// setup can return while the article still loads, so open returns only once the loading
		// view is GONE, whether the load succeeded or failed.
		AppTestSupport.waitFor(() -> activity.findViewById(R.id.karte_detail_loading).getVisibility() == View.GONE);
		return activity;
	}

	private static String text(final Activity activity, final int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Size buttons are the children of karte_detail_groessen in order; getChildAt gives null past
	 * the end, which the scan test's wait relies on.
	 */
	private static Button size(final Activity activity, final int index) {
		return (Button) ((ViewGroup) activity.findViewById(R.id.karte_detail_groessen)).getChildAt(index);
	}

	private static String plain(final CharSequence text) {
		// Turns each non-breaking space (U+00A0) into a plain space so the asserts can be written
		// with ordinary spaces.
		return text.toString().replace('\u00a0', ' ');
	}

	/** The newest dialog once it is showing and is not the given one nor a progress dialog. */
	private static AlertDialog nextDialog(final AlertDialog previous) throws Exception {
		// Skipping the previous dialog and any ProgressDialog makes the wait end on the result
		// dialog, not one already handled nor a progress dialog shown meanwhile.
		AppTestSupport.waitFor(() -> {
			final AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			return latest != previous && latest.isShowing() && !(latest instanceof android.app.ProgressDialog);
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void detailShowsServerTextsAndTwoTapsOrderASize() throws Exception {
		cacheCode("KR-01");
		final KarteDetailActivity activity = open(AppTestSupport.detailIntent(112, "KR-01"));

		// The card's article has no long description nor ingredients: they come from the server.
		assertEquals("Mineralwasser", text(activity, R.id.karte_detail_name));
		assertEquals("Mineralwasser aus einer Quelle im Schwarzwald.", text(activity, R.id.karte_detail_beschreibung));
		assertEquals("Zutaten: Mineralwasser", text(activity, R.id.karte_detail_zutaten));
		assertEquals(2, ((ViewGroup) activity.findViewById(R.id.karte_detail_groessen)).getChildCount());
		// Each button shows size and price on two lines, here 0,25 l above 1,90 €.
		assertEquals("0,25 l\n1,90 €", plain(size(activity, 0).getText()));
		assertEquals("0,5 l\n3,20 €", plain(size(activity, 1).getText()));

		size(activity, 1).performClick();
		// The first tap only selects: the label becomes Kaufen and the server still holds no
		// order.
		assertEquals("Kaufen", size(activity, 1).getText().toString());
		assertEquals(0, server.getOrders().length());
		size(activity, 1).performClick();

		// null as previous accepts any shown dialog, as none appeared earlier in this test.
		final AlertDialog success = nextDialog(null);
		assertEquals("Bestellt", shadowOf(success).getTitle().toString());
		assertEquals("Mineralwasser für 3,20 € ist bestellt.", plain(shadowOf(success).getMessage()));
		final JSONObject order = server.getOrders().getJSONObject(0);
		// The 0,5 l size of article 112 is expected as artikelGroesse id 1122, ordered for the
		// table number of the cached code KR-01.
		assertEquals(1122, order.getJSONObject("artikelGroesse").getLong("id"));
		assertEquals("Tisch 1", order.getString("tischTischnummer"));
		assertEquals("BESTELLT", order.getString("status"));
		// After the order the button shows size and price again.
		assertEquals("0,5 l\n3,20 €", plain(size(activity, 1).getText()));
	}

	@Test
	public void sizeForAnotherAreaIsRefusedNamingTheTablesArea() throws Exception {
		cacheCode("KR-01");
		final KarteDetailActivity activity = open(AppTestSupport.detailIntent(121, "KR-01"));
		// Two taps on the third size try to order it; the refusal names the table's area and
		// nothing reaches the server.
		size(activity, 2).performClick();
		size(activity, 2).performClick();
		assertEquals("Dieser Artikel kann drinnen nicht bestellt werden.", shadowOf(nextDialog(null)).getMessage().toString());
		assertEquals(0, server.getOrders().length());
	}

	@Test
	public void failedLoadShowsErrorStateAndRetryShowsArticle() throws Exception {
		final Intent intent = AppTestSupport.detailIntent(111, "KR-01");
		// Only the first load is made to fail; the reload that follows is expected to succeed.
		server.failNext(500);
		final KarteDetailActivity activity = open(intent);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.karte_detail_reload).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.karte_detail_content).getVisibility());

		activity.findViewById(R.id.karte_detail_reload).performClick();
		// open is not reused here, so this waits for the content to turn VISIBLE after the retry.
		AppTestSupport.waitFor(() -> activity.findViewById(R.id.karte_detail_content).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.karte_detail_reload).getVisibility());
		assertEquals("Naturtrüber Apfelsaft aus der Region, gemischt mit Mineralwasser.",
				text(activity, R.id.karte_detail_beschreibung));
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.karte_detail_groessen)).getChildCount());
	}

	@Test
	public void orderAtOtherLocationsTableFinishesBackToCard() throws Exception {
		// No code is cached: the order asks for the table's code first.
		final ActivityController<KarteDetailActivity> controller = Robolectric
				.buildActivity(KarteDetailActivity.class, AppTestSupport.detailIntent(122, "KR-01")).setup();
		// Built without open: with no code cached, the wait is for the first size button to exist.
		final KarteDetailActivity activity = controller.get();
		AppTestSupport.waitFor(() -> size(activity, 0) != null);
		size(activity, 0).performClick();
		// Without a cached code one tap brings up a dialog; its positive button is expected to
		// request a scan.
		final AlertDialog dice = ShadowAlertDialog.getLatestAlertDialog();
		dice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the tasks queued on the main looper so the scan request is recorded before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		final ShadowActivity.IntentForResult scanRequest = shadowOf(activity).getNextStartedActivityForResult();
		// Request code 2 identifies the scan request the result is later delivered for.
		assertEquals(2, scanRequest.requestCode);

		// The guest scans the code of a table of the Seegarten.
		controller.pause().stop();
		final QRCodeScanActivity scan = Robolectric.buildActivity(QRCodeScanActivity.class, scanRequest.intent).setup().get();
		// Hands the scanner a decoded QR_CODE result with text SG-01, skipping the camera; once it
		// finishes, its result code and intent are passed to the detail as the answer to the scan
		// request.
		scan.handleDecode(new Result("SG-01", null, new ResultPoint[0], BarcodeFormat.QR_CODE), null);
		AppTestSupport.waitFor(() -> scan.isFinishing());
		shadowOf(activity).receiveResult(scanRequest.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		controller.restart().resume();

		final AlertDialog error = nextDialog(dice);
		assertEquals("Dein Tisch gehört zu einem anderen Ort.", shadowOf(error).getMessage().toString());
		assertEquals(0, server.getOrders().length());
		// The error dialog alone does not finish the activity; its positive button does.
		assertFalse(activity.isFinishing());

		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The result carries the Location of the scanned table, id 2.
		final Location location = shadowOf(activity).getResultIntent().getParcelableExtra("de.prilavik.garcon.intent.Location");
		assertEquals(2L, location.getId().longValue());
	}

	@Test
	public void sizeButtonsFollowSelectionAndCategoryRules() throws Exception {
		cacheCode("KR-01");
		final KarteDetailActivity activity = open(AppTestSupport.detailIntent(121, "KR-01"));

		// A tap on another size while one is selected only ends the selection.
		size(activity, 0).performClick();
		size(activity, 1).performClick();
		assertEquals("0,3 l\n2,90 €", plain(size(activity, 0).getText()));
		size(activity, 0).performClick();
		assertEquals("Kaufen", size(activity, 0).getText().toString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The location button opens the location info with the selection.
		activity.findViewById(R.id.karte_detail_location).performClick();
		final Intent info = shadowOf(activity).getNextStartedActivity();
		assertEquals(LocationInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(1L, ((Location) info.getParcelableExtra("de.prilavik.garcon.intent.Location")).getId().longValue());
		assertTrue(info.hasExtra("de.prilavik.garcon.intent.Tisch"));

		// Sizes of a category that cannot be ordered (Tageskarte) stay inactive.
		final KarteDetailActivity daily = open(AppTestSupport.detailIntent(221, "KR-01"));
		assertFalse(size(daily, 0).isEnabled());
	}
}
