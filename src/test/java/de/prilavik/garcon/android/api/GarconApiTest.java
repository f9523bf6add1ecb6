/*
 * Exercises GarconApi end to end against an OrderServer that AppTestSupport starts fresh before
 * each test, inside a Robolectric application. Each test sets the in-app id 4711 in the default
 * shared preferences and then builds a new GarconApi on the application context. Teardown clears
 * AppUtil's static key by reflection and stops the server, so neither a key nor server state
 * reaches the next test. The helpers find a location, article or size by way of loadTisch and
 * loadMap, so most tests first rely on the lookup by table code working.
 */
package de.prilavik.garcon.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.preference.PreferenceManager;

import de.prilavik.garcon.android.AppTestSupport;
import de.prilavik.garcon.android.CheckInActivity;
import de.prilavik.garcon.android.InvalidSecretActivity;
import de.prilavik.garcon.android.model.CategoryCache;
import de.prilavik.garcon.android.model.GeoLocation;
import de.prilavik.garcon.android.model.OrderResult;
import de.prilavik.garcon.android.model.TableSelection;
import de.prilavik.garcon.android.preferences.AppPreferences;
import de.prilavik.garcon.android.ui.AppUtil;
import de.prilavik.garcon.entities.Artikel;
import de.prilavik.garcon.entities.ArtikelGroesse;
import de.prilavik.garcon.entities.Bestellung;
import de.prilavik.garcon.entities.HauptKategorie;
import de.prilavik.garcon.entities.Kategorie;
import de.prilavik.garcon.entities.Location;
import de.prilavik.garcon.entities.OrderStatus;
import de.prilavik.garcon.entities.Tisch;
import de.prilavik.garcon.entities.TischIdentifier;
import de.prilavik.garcon.stub.OrderServer;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GarconApi's calls against the order server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class GarconApiTest {

	/**
	 * Replaced in every setup; failNext and answerNext script how it answers the request that
	 * follows them.
	 */
	private OrderServer server;
	private Context context;
	private GarconApi api;

	@Before
	public void startServer() throws Exception {
		server = AppTestSupport.startServer();
		context = RuntimeEnvironment.getApplication();
		// Orders are tagged with this id. ordersOfThisGuestOnly switches it between two sends and
		// gets different ids, so api.getCustomerId() reads it at call time.
		prefs().setInAppId(4711);
		api = new GarconApi(context);
	}

	@After
	public void stopServer() throws Exception {
		// AppUtil holds the key in a static field that outlives the test instance, so a key set by
		// one test would otherwise carry into the next.
		setKey(null);
		server.stop();
	}

	@Test
	public void locationsWithAndWithoutPosition() {
		// Seen from the point 48.15/11.60, the nearest location comes first with a distance below
		// 1, and Krone lies about 2303 away, within a tolerance of 1.
		final List near = api.loadLocations(new GeoLocation(48.15, 11.60));
		assertEquals("Seegarten", ((Location) near.get(0)).getName());
		assertTrue(((Location) near.get(0)).getEntfernung() < 1);
		final Location krone = (Location) near.get(1);
		assertEquals("Gasthaus Zur Krone", krone.getName());
		assertEquals(2303, krone.getEntfernung(), 1);

		// Without a position, the first entry's distance stays 0 and the card resource is still
		// filled in.
		final List all = api.loadLocations(null);
		assertEquals(2, all.size());
		assertEquals("Gasthaus Zur Krone", ((Location) all.get(0)).getName());
		assertEquals(0, ((Location) all.get(0)).getEntfernung(), 0);
		assertNotNull(((Location) all.get(0)).getKarteRessource());
	}

	@Test
	public void tableByCode() {
		final TableSelection known = api.loadTisch("SG-01");
		assertEquals("Steg 1", known.getTable().getTischnummer());
		assertEquals("Seegarten", known.getTable().getLocation().getName());

		// An unknown code gives a selection with no table and isSelected false. A server failure
		// below gives isSelected true, so that flag tells "no such table" apart from a
		// communication error.
		final TableSelection unknown = api.loadTisch("XX-99");
		assertNull(unknown.getTable());
		assertFalse(unknown.isSelected());

		// Any other failure counts as a communication error.
		server.failNext(500);
		final TableSelection failed = api.loadTisch("KR-01");
		assertNull(failed.getTable());
		assertTrue(failed.isSelected());

		// A JSON null body is no selection at all.
		server.answerNext(200, "null");
		assertNull(api.loadTisch("KR-01"));
	}

	@Test
	public void mapLoadedThenRevalidatedByEtag() throws Exception {
		final Location krone = location("KR-01");
		final CategoryCache first = api.loadMap(krone);
		assertEquals(2, first.getCategories().size());
		assertEquals("Getränke", ((HauptKategorie) first.getCategories().get(0)).getName());
		assertNotNull(first.getEtag());
		assertNotNull(first.getExpires());

		// Unchanged: the server answers 304 and the card comes from the file cache.
		markCachedCopy(first);
		// markCachedCopy left one main category in the file under the same ETag, so a count of 1
		// proves this card came from the file rather than the server's two.
		final CategoryCache cached = api.loadMap(krone);
		assertEquals(1, cached.getCategories().size());
		assertEquals(first.getEtag(), cached.getEtag());

		// Changed: 200 with the new card and a new ETag, which the cache keeps.
		final JSONArray karte = server.getKarte(1);
		karte.getJSONObject(1).put("name", "Essen");
		server.setKarte(1, karte);
		final CategoryCache changed = api.loadMap(krone);
		assertEquals("Essen", ((HauptKategorie) changed.getCategories().get(1)).getName());
		assertNotEquals(first.getEtag(), changed.getEtag());
		// The file cache for location 1 now holds the changed ETag, so that card is the one a
		// failed revalidation falls back to.
		assertEquals(changed.getEtag(), new FileMapCache(context).loadMap(1).getEtag());

		// A failed revalidation, as offline, keeps the cached card.
		server.failNext(500);
		assertEquals(changed.getEtag(), api.loadMap(krone).getEtag());
	}

	@Test
	public void cachedMapReadOnlyWhenPreferenceAllows() throws Exception {
		final Location krone = location("KR-01");
		markCachedCopy(api.loadMap(krone));
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("karte_cache_delete", false).commit();
		// With karte_cache_delete false, the trimmed copy in the file is not used and the server's
		// two categories come back.
		assertEquals(2, api.loadMap(krone).getCategories().size());
		// Still written while off, so turning it on finds the server's copy.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("karte_cache_delete", true).commit();
		// Two again, not one: the load while the setting was false rewrote the file with the full
		// card, replacing the trimmed copy.
		assertEquals(2, api.loadMap(krone).getCategories().size());
	}

	@Test
	public void articleRefreshedWithDetails() {
		// Indices 1, 0, 0 select the second main category, its first category and that category's
		// first article; the card leaves the long description empty.
		final Artikel brezel = article(location("KR-01"), 1, 0, 0);
		assertNull(brezel.getLongDescription());
		// refreshArtikel fills in the object it is given and returns that same instance, so other
		// holders of the reference see the details.
		assertTrue(brezel == api.refreshArtikel(brezel));
		assertEquals("Frisch gebackene Laugenbrezel mit Butter.", brezel.getLongDescription());
		assertTrue(brezel.getIngredients().contains("Weizenmehl"));
	}

	@Test
	public void orderSentThenConfirmed() throws Exception {
		final Tisch tisch = api.loadTisch("KR-01").getTable();
		// Mineralwasser 0,5 l.
		final OrderResult result = api.sendBestellung(tisch.getLocation(), order(tisch, "KR-01", size(tisch, 0, 0, 1, 1)));
		assertFalse(result.hasError());
		assertEquals(OrderStatus.ANGELEGT, result.getOrder().getStatus());
		// compareTo, because BigDecimal.equals also compares scale and would tell 3.2 apart from
		// 3.20.
		assertEquals(0, new BigDecimal("3.20").compareTo(result.getOrder().getPrice()));
		// The token is the order's URL on the server, and it is handed to confirmBestellung next.
		assertEquals(server.getBaseUrl() + "location/1/bestellung/1", result.getToken());

		assertTrue(api.confirmBestellung(result.getToken()));
		// Confirming moves the server's stored order from the ANGELEGT status seen above to
		// BESTELLT.
		assertEquals("BESTELLT", server.getOrders().getJSONObject(0).getString("status"));
	}

	@Test
	public void orderBreakingARuleGivesItsError() {
		final Tisch tisch = api.loadTisch("KR-01").getTable();
		// The 1.0 l Maß is served outside only, Tisch 1 is inside.
		final OrderResult result = api.sendBestellung(tisch.getLocation(), order(tisch, "KR-01", size(tisch, 0, 1, 0, 2)));
		assertTrue(result.hasError());
		assertEquals("Bestellung.Bereich", result.getError().getCode());
		// The refused order is not stored on the server.
		assertEquals(0, server.getOrders().length());

		// A JSON null body gives no result, for an answer as for an error.
		final Bestellung wasser = order(tisch, "KR-01", size(tisch, 0, 0, 1, 1));
		server.answerNext(201, "null");
		assertNull(api.sendBestellung(tisch.getLocation(), wasser));
		server.answerNext(400, "null");
		assertNull(api.sendBestellung(tisch.getLocation(), wasser));
	}

	@Test
	public void ordersOfThisGuestOnly() throws Exception {
		final Tisch tisch = api.loadTisch("KR-01").getTable();
		api.sendBestellung(tisch.getLocation(), order(tisch, "KR-01", size(tisch, 0, 0, 0, 0)));
		prefs().setInAppId(815);
		api.sendBestellung(tisch.getLocation(), order(tisch, "KR-01", size(tisch, 1, 0, 0, 0)));
		prefs().setInAppId(4711);

		// Only the order sent under 4711 comes back. It is recognised by its size name, from
		// article 0 size 0, while the order sent under 815 used main category 1.
		final List bestellungen = api.loadBestellungen();
		assertEquals(1, bestellungen.size());
		assertEquals("0,4 l", ((Bestellung) bestellungen.get(0)).getSize().getName());
	}

	@Test
	public void requestWithoutSecretAnswered403() throws Exception {
		setKey("");
		// Building the activity starts a request, and the 403 for the empty secret makes the app
		// open InvalidSecretActivity. That happens asynchronously, hence the polling.
		final CheckInActivity activity = Robolectric.buildActivity(CheckInActivity.class).setup().get();
		AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(InvalidSecretActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private AppPreferences prefs() {
		// A new wrapper on each call over the same default preferences, so a write through one is
		// visible to the next.
		return new AppPreferences(PreferenceManager.getDefaultSharedPreferences(context));
	}

	/** The app's key as AppUtil keeps it once read; "" sends "sec=" with no value. */
	private static void setKey(final String key) throws Exception {
		// A static field, so Field.set takes null as its target.
		final Field field = AppUtil.class.getDeclaredField("cachedKey");
		field.setAccessible(true);
		field.set(null, key);
	}

	private Location location(final String code) {
		// Throws NullPointerException for a code without a table, since getTable() is then null.
		return api.loadTisch(code).getTable().getLocation();
	}

	private Artikel article(final Location location, final int haupt, final int kat, final int art) {
		// The indices follow the card's order, from main category to category to article; an index
		// out of range fails in List.get.
		final HauptKategorie h = (HauptKategorie) api.loadMap(location).getCategories().get(haupt);
		final Kategorie k = h.getKategorien().get(kat);
		return k.getArtikel().get(art);
	}

	private ArtikelGroesse size(final Tisch tisch, final int haupt, final int kat, final int art, final int size) {
		final Artikel artikel = article(tisch.getLocation(), haupt, kat, art);
		final ArtikelGroesse groesse = artikel.getSizes().get(size);
		// Links the size back to its article, so an order built from the size carries the article
		// as well.
		groesse.setArticle(artikel);
		return groesse;
	}

	/** An order as OrderController builds it. */
	private Bestellung order(final Tisch tisch, final String code, final ArtikelGroesse size) {
		final Bestellung order = new Bestellung();
		// The ids come from the api so that the order matches the current preferences, as the
		// guest test needs.
		order.setInAppId(api.getCustomerId());
		order.setDeviceId(api.getDeviceId());
		order.setSize(size);
		final TischIdentifier identifier = new TischIdentifier();
		identifier.setEinmalSchluessel(code);
		order.setTable(tisch);
		order.setTableIdentifier(identifier);
		order.setLocation(tisch.getLocation());
		return order;
	}

	/** Replaces the cached card by a copy with its first main category only, keeping its ETag. */
	private void markCachedCopy(final CategoryCache karte) {
		// remove(1) changes the list of the object passed in, so the caller's CategoryCache also
		// loses its second category; the ETag is left as it was.
		karte.getCategories().remove(1);
		new FileMapCache(context).saveMap(1, karte);
	}
}
