/*
 * Robolectric tests of the orders screen under a German locale. Each test places orders at tables
 * of the sample data through GarconApi against a local order server. It then opens
 * BestellungenActivity from the home screen's button, waits for its load task, and compares the
 * visible texts of the list with those of the empty container. The customer id 4711, set before
 * each test, ties the orders to this guest. A different id or a failed request leads to the empty
 * container's message instead of rows.
 */
package de.prilavik.garcon.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.prilavik.garcon.android.api.GarconApi;
import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.model.OrderResult;
import de.prilavik.garcon.android.preferences.AppPreferences;
import de.prilavik.garcon.entities.ArtikelGroesse;
import de.prilavik.garcon.entities.Bestellung;
import de.prilavik.garcon.entities.Tisch;
import de.prilavik.garcon.entities.TischIdentifier;
import de.prilavik.garcon.stub.OrderServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The guest's orders, grouped by table (German device, as the app's guests have). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE")
public class BestellungenTest {

	private OrderServer server;

	private GarconApi api;

	@Before
	public void startServer() throws Exception {
		server = AppTestSupport.startServer();
		// This is the customer id the orders are placed and listed for; guestWithoutOrdersIsToldSo
		// switches it to 815 so that it sees none of them.
		new AppPreferences(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())).setInAppId(4711L);
		api = new GarconApi(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Places the order of a size at the table of the code as the app does; confirmed, it is ordered. */
	private Tisch order(final String code, final long sizeId, final boolean confirm) {
		final Tisch tisch = api.loadTisch(code).getTable();
		final Bestellung bestellung = new Bestellung();
		bestellung.setInAppId(api.getCustomerId());
		bestellung.setDeviceId(api.getDeviceId());
		bestellung.setTable(tisch);
		final ArtikelGroesse size = new ArtikelGroesse();
		size.setId(sizeId);
		bestellung.setSize(size);
		final TischIdentifier identifier = new TischIdentifier();
		identifier.setEinmalSchluessel(code);
		bestellung.setTableIdentifier(identifier);
		// sendBestellung returns a token, and only confirmBestellung with that token turns an
		// order from "angelegt" into "bestellt", as the unconfirmed SG-01 order in
		// listsTheOrdersUnderTheirTables shows.
		final OrderResult result = api.sendBestellung(tisch.getLocation(), bestellung);
		if (confirm) {
			assertTrue(api.confirmBestellung(result.getToken()));
		}
		return tisch;
	}

	/** Taps "Bestellungen" on the home screen of the table's location and waits for the orders to load. */
	private BestellungenActivity open(final Tisch tisch) throws Exception {
		// The home screen reads the location and table from these extras; the intent its button
		// starts is only recorded by Robolectric, so the test builds the orders activity from it.
		final Intent intent = new Intent().putExtra("de.prilavik.garcon.intent.Location", (Parcelable) tisch.getLocation())
				.putExtra("de.prilavik.garcon.intent.Tisch", (Parcelable) tisch);
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		home.findViewById(R.id.b_start_bestellungen).performClick();
		final BestellungenActivity activity = Robolectric.buildActivity(BestellungenActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		waitForLoad(activity);
		return activity;
	}

	private static void waitForLoad(final BestellungenActivity activity) throws Exception {
		// The wait is on the task's status, not on a view; the extra idle then runs whatever the
		// finished task posted to the main thread before any text is read.
		AppTestSupport.waitFor(() -> activity.loadTask.getStatus() == AsyncTask.Status.FINISHED);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The visible texts of the view, each order time replaced by "TIME". */
	private static List<String> texts(final View view, final List<String> into) {
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				// A trailing day number with a dot, a month word and an hour:minute time becomes
				// TIME, so the assertions do not depend on when the test runs.
				into.add(((TextView) view).getText().toString().replaceAll("\\d\\d\\. \\S+ \\d\\d:\\d\\d$", "TIME"));
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					texts(((ViewGroup) view).getChildAt(i), into);
				}
			}
		}
		return into;
	}

	private static List<String> listTexts(final BestellungenActivity activity) {
		return texts(activity.findViewById(R.id.bestellungen_plist), new ArrayList<String>());
	}

	private static List<String> emptyTexts(final BestellungenActivity activity) {
		return texts(activity.findViewById(R.id.bestellungen_emptyContainer), new ArrayList<String>());
	}

	@Test
	public void listsTheOrdersUnderTheirTables() throws Exception {
		order("KR-01", 1211, true);
		order("KR-01", 1111, true);
		final Tisch steg = order("SG-01", 3112, false);
		final BestellungenActivity activity = open(steg);

		// Tables appear in order, each followed by its orders' name, status with time, size and
		// price. Prices use the German decimal comma and a non-breaking space before the euro
		// sign.
		assertEquals(Arrays.asList(
				"Gasthaus Zur Krone Tisch 1", "Helles vom Fass", "bestellt, TIME", "0,3 l", "2,90\u00a0€",
				"Apfelschorle", "bestellt, TIME", "0,4 l", "2,80\u00a0€",
				"Seegarten Steg 1", "Radler", "angelegt, TIME", "0,5 l", "3,60\u00a0€"), listTexts(activity));
		// texts skips views that are not visible, so an empty result means the empty container is
		// hidden while orders are listed.
		assertEquals(Arrays.asList(), emptyTexts(activity));
	}

	@Test
	public void guestWithoutOrdersIsToldSo() throws Exception {
		order("KR-01", 1211, true);
		// The order was placed under 4711, so customer 815 gets only the empty message.
		new AppPreferences(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())).setInAppId(815L);
		final BestellungenActivity activity = open(api.loadTisch("KR-01").getTable());

		assertEquals(Arrays.asList("Du hast noch nichts bestellt."), emptyTexts(activity));
	}

	@Test
	public void serverErrorOffersReloadThatListsTheOrders() throws Exception {
		final Tisch tisch = order("KR-01", 1211, true);
		// The first load fails, so only the error text and the reload button show; the reload has
		// no failure queued and lists the order.
		server.failNext(500);
		final BestellungenActivity activity = open(tisch);
		assertEquals(Arrays.asList("Die Bestellungen konnten nicht geladen werden.", "Neu laden"), emptyTexts(activity));

		activity.findViewById(R.id.bestellungen_reload).performClick();
		waitForLoad(activity);
		assertEquals(Arrays.asList("Gasthaus Zur Krone Tisch 1", "Helles vom Fass", "bestellt, TIME", "0,3 l", "2,90\u00a0€"),
				listTexts(activity));
		assertEquals(Arrays.asList(), emptyTexts(activity));
	}

	@Test
	public void loadingAgainShowsNewOrdersAndAFailedLoadEmptiesTheList() throws Exception {
		final Tisch tisch = order("KR-01", 1211, true);
		final BestellungenActivity activity = open(tisch);
		order("KR-01", 1111, true);

		activity.findViewById(R.id.bestellungen_reload).performClick();
		waitForLoad(activity);
		assertEquals(Arrays.asList("Gasthaus Zur Krone Tisch 1", "Helles vom Fass", "bestellt, TIME", "0,3 l", "2,90\u00a0€",
				"Apfelschorle", "bestellt, TIME", "0,4 l", "2,80\u00a0€"), listTexts(activity));

		// A failed reload after a successful one leaves the list without rows rather than keeping
		// the earlier orders.
		server.failNext(500);
		activity.findViewById(R.id.bestellungen_reload).performClick();
		waitForLoad(activity);
		assertEquals(Arrays.asList(), listTexts(activity));
		assertEquals(Arrays.asList("Die Bestellungen konnten nicht geladen werden.", "Neu laden"), emptyTexts(activity));
	}
}
