// Stand-in for the Garcon order server, the REST service behind GarconApi: a small HTTP server on
// 127.0.0.1 that computes its answers from a JSON data file (see stubs/garcon-sample.json).
package de.prilavik.garcon.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data file: {"locations": [location with its card under "karte"], "tische": [table with its
 * "einmalSchluessel"]}. Relative image URLs in it are served against this server's base URL.
 */
public final class OrderServer implements HttpHandler {

	private static final Pattern SEC = Pattern.compile("sec=\\S");
	private static final Set<String> URL_KEYS = new HashSet<>(Arrays.asList("bild", "logo", "icon", "artikelIcon"));

	private final HttpServer server;
	private final ExecutorService pool;
	private final JSONObject data;
	private final JSONArray orders = new JSONArray();
	private final Random random = new Random();
	private long nextOrderId = 1;
	private int failNext;
	private byte[] failBody;

	private OrderServer(HttpServer server, ExecutorService pool, JSONObject data) {
		this.server = server;
		this.pool = pool;
		this.data = data;
	}

	/** Port 0 takes any free port. */
	public static OrderServer start(int port, File dataFile) throws IOException {
		JSONObject data;
		try {
			data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException("Bad data file " + dataFile, e);
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		ExecutorService pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "order-server");
			t.setDaemon(true);
			return t;
		});
		OrderServer s = new OrderServer(http, pool, data);
		http.createContext("/", s);
		http.setExecutor(pool);
		http.start();
		return s;
	}

	public static void main(String[] args) throws IOException {
		OrderServer s = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Order server at " + s.getBaseUrl());
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** All orders as the server holds them, in the order they were placed (a copy). */
	public synchronized JSONArray getOrders() {
		return (JSONArray) absolute(orders);
	}

	/** The card of a location as stored (a copy), or null. */
	public synchronized JSONArray getKarte(long locationId) {
		JSONObject loc = location(locationId);
		return loc == null ? null : copy(loc.optJSONArray("karte"));
	}

	/** Replaces the card of a location; its ETag changes with the content. */
	public synchronized void setKarte(long locationId, JSONArray karte) {
		try {
			location(locationId).put("karte", copy(karte));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The next request (images aside) is answered with this status and an empty body. */
	public synchronized void failNext(int status) {
		answerNext(status, null);
	}

	/** The next request (images aside) is answered with this status and this body as sent. */
	public synchronized void answerNext(int status, String body) {
		failNext = status;
		failBody = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			String[] p = path.split("/");
			String ua = ex.getRequestHeaders().getFirst("User-Agent");
			if (p[0].equals("bild") && p.length == 2) {
				image(ex, p[1]);
			} else if (ua == null || !SEC.matcher(ua).find()) {
				send(ex, 403, null);
			} else {
				synchronized (this) {
					if (failNext != 0) {
						int status = failNext;
						failNext = 0;
						send(ex, status, failBody);
					} else {
						route(ex, ex.getRequestMethod() + " " + p[0] + "/" + p.length, p, query(ex));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, null);
		} finally {
			ex.close();
		}
	}

	private void route(HttpExchange ex, String route, String[] p, Map<String, String> q) throws Exception {
		if (route.equals("GET location/1")) {
			locations(ex, q);
		} else if (route.equals("GET location/3") && p[2].equals("karte")) {
			karte(ex, location(id(p[1])));
		} else if (route.equals("GET artikel/2")) {
			artikel(ex, id(p[1]));
		} else if (route.equals("GET tisch/1")) {
			JSONObject t = tisch(q.get("einmalSchluessel"));
			send(ex, t == null ? 404 : 200, t == null ? null : tischJson(t).put("location", locationJson(location(t.getLong("locationId")))));
		} else if (route.equals("POST location/3") && p[2].equals("bestellung")) {
			bestellen(ex, id(p[1]), new JSONObject(body(ex)));
		} else if (route.equals("PUT location/4") && p[2].equals("bestellung")) {
			bestaetigen(ex, id(p[1]), id(p[3]), new JSONObject(body(ex)));
		} else if (route.equals("GET bestellung/2")) {
			JSONArray list = new JSONArray();
			for (int i = 0; i < orders.length(); i++) {
				if (orders.getJSONObject(i).optString("inAppId").equals(p[1])) list.put(orders.get(i));
			}
			send(ex, 200, list);
		} else {
			send(ex, 404, null);
		}
	}

	private void locations(HttpExchange ex, Map<String, String> q) throws JSONException, IOException {
		JSONArray all = data.getJSONArray("locations");
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject loc = locationJson(all.getJSONObject(i));
			if (q.containsKey("breitengrad") && q.containsKey("laengengrad")) {
				loc.put("entfernung", distance(Double.parseDouble(q.get("breitengrad")), Double.parseDouble(q.get("laengengrad")),
						loc.getDouble("breitengrad"), loc.getDouble("laengengrad")));
			}
			list.add(loc);
		}
		list.sort(Comparator.comparingDouble(l -> l.optDouble("entfernung", 0)));
		send(ex, 200, new JSONArray(list));
	}

	/** Haversine distance in metres. */
	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/** The card: details (long description, ingredients) only come with the article resource. */
	private void karte(HttpExchange ex, JSONObject loc) throws Exception {
		if (loc == null) {
			send(ex, 404, null);
			return;
		}
		JSONArray karte = copy(loc.getJSONArray("karte"));
		for (JSONObject[] ka : articles(karte)) {
			ka[1].put("artikelRessource", getBaseUrl() + "artikel/" + ka[1].getLong("id"));
			ka[1].remove("langBeschreibung");
			ka[1].remove("zutaten");
		}
		byte[] body = bytes(karte);
		String etag = "\"" + hex(MessageDigest.getInstance("SHA-1").digest(body)) + "\"";
		SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		http.setTimeZone(TimeZone.getTimeZone("GMT"));
		ex.getResponseHeaders().set("ETag", etag);
		ex.getResponseHeaders().set("Expires", http.format(new Date(System.currentTimeMillis() + 3600000L)));
		if (etag.equals(ex.getRequestHeaders().getFirst("If-None-Match"))) {
			ex.sendResponseHeaders(304, -1);
		} else {
			send(ex, 200, body);
		}
	}

	private void artikel(HttpExchange ex, long id) throws Exception {
		JSONArray locs = data.getJSONArray("locations");
		for (int i = 0; i < locs.length(); i++) {
			for (JSONObject[] ka : articles(locs.getJSONObject(i).getJSONArray("karte"))) {
				if (ka[1].getLong("id") == id) {
					send(ex, 200, copy(ka[1]).put("artikelRessource", getBaseUrl() + "artikel/" + id));
					return;
				}
			}
		}
		send(ex, 404, null);
	}

	private void bestellen(HttpExchange ex, long locationId, JSONObject request) throws Exception {
		JSONObject ti = request.optJSONObject("tischIdentifier");
		String code = ti == null ? null : ti.optString("einmalSchluessel", null);
		JSONObject tisch = tisch(code);
		JSONObject bt = request.optJSONObject("tisch");
		if (tisch == null || (bt != null && bt.has("id") && bt.getLong("id") != tisch.getLong("id"))) {
			fehler(ex, "Bestellung.QRCode");
			return;
		}
		if (tisch.getLong("locationId") != locationId) {
			fehler(ex, "Bestellung.Location");
			return;
		}
		JSONObject loc = location(locationId);
		long sizeId = request.optJSONObject("artikelGroesse") == null ? -1 : request.getJSONObject("artikelGroesse").optLong("id", -1);
		JSONObject[] found = findSize(loc.getJSONArray("karte"), sizeId);
		if (found == null) {
			// A size of another location's card: the table belongs to another location.
			fehler(ex, onAnyCard(sizeId) ? "Bestellung.Location" : "Bestellung.Artikel");
			return;
		}
		JSONObject kat = found[0], art = found[1], size = found[2];
		if (!kat.optBoolean("bestellbar")) {
			fehler(ex, "Bestellung.Bestellbar");
			return;
		}
		String where = size.optString("bestellbarFuerOrt", "UEBERALL");
		String at = tisch.optString("aufstellungsOrt", "UEBERALL");
		if (!where.equals("UEBERALL") && !at.equals("UEBERALL") && !where.equals(at)) {
			fehler(ex, "Bestellung.Bereich");
			return;
		}
		BigDecimal price = new BigDecimal(size.getString("preis"));
		JSONArray promos = size.optJSONArray("promotions");
		JSONObject promo = promos == null || promos.length() == 0 ? null : promos.getJSONObject(0);
		if (promo != null && promo.optString("typ").equals("WUERFEL") && promo.optInt("anzahlPreise") > 0) {
			price = new BigDecimal(promo.getString(String.format("preis%02d", 1 + random.nextInt(promo.getInt("anzahlPreise")))));
		} else if (promo != null && promo.has("festpreis") && promo.optBoolean("ueberschreibtPreis")) {
			price = new BigDecimal(promo.getString("festpreis"));
		} else if (promo != null && promo.has("faktor")) {
			price = price.multiply(new BigDecimal(promo.getString("faktor"))).setScale(2, RoundingMode.HALF_UP);
		}

		long id = nextOrderId++;
		JSONObject artikel = copy(art);
		artikel.remove("artikelGroessen");
		JSONObject o = new JSONObject()
				.put("id", id).put("erstellung", now()).put("handyId", request.opt("handyId")).put("inAppId", request.opt("inAppId"))
				.put("preis", price).put("status", "ANGELEGT")
				.put("facebookOrte", request.optBoolean("facebookOrte")).put("facebookBestellung", request.optBoolean("facebookBestellung"))
				.put("facebookPromo", request.optBoolean("facebookPromo"))
				.put("artikelName", art.opt("name")).put("artikelIcon", art.opt("icon"))
				.put("artikelGroesseName", size.opt("name")).put("artikelGroessePreis", size.get("preis"))
				.put("artikelGroesseNummer", size.opt("nummer"))
				.put("tischTischnummer", tisch.opt("tischnummer")).put("tischAufstellungsOrt", tisch.opt("aufstellungsOrt"))
				.put("artikelGroesse", copy(size).put("artikel", artikel)).put("tisch", tischJson(tisch))
				.put("tischIdentifier", new JSONObject().put("einmalSchluessel", code).put("locationId", locationId))
				.put("location", locationJson(loc));
		if (promo != null) {
			o.put("promotion", copy(promo)).put("promotionTyp", promo.opt("typ")).put("promotionName", promo.opt("name"));
		}
		orders.put(o);
		ex.getResponseHeaders().set("Location", getBaseUrl() + "location/" + locationId + "/bestellung/" + id);
		send(ex, 201, o);
	}

	/** Confirms the guest's own order (same inAppId) at the location of the URL. */
	private void bestaetigen(HttpExchange ex, long locationId, long id, JSONObject request) throws Exception {
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.getJSONObject(i);
			if (o.getLong("id") == id && o.getJSONObject("location").getLong("id") == locationId
					&& o.optString("inAppId").equals(request.optString("inAppId"))) {
				o.put("status", "BESTELLT").put("zeitpunktBestellung", now());
				send(ex, 200, o);
				return;
			}
		}
		send(ex, 404, null);
	}

	private boolean onAnyCard(long sizeId) throws JSONException {
		JSONArray locs = data.getJSONArray("locations");
		for (int l = 0; l < locs.length(); l++) {
			if (findSize(locs.getJSONObject(l).getJSONArray("karte"), sizeId) != null) return true;
		}
		return false;
	}

	/** {category, article, size} of the size on the card, or null. */
	private static JSONObject[] findSize(JSONArray karte, long sizeId) throws JSONException {
		for (JSONObject[] ka : articles(karte)) {
			JSONArray sizes = ka[1].getJSONArray("artikelGroessen");
			for (int i = 0; i < sizes.length(); i++) {
				if (sizes.getJSONObject(i).getLong("id") == sizeId) return new JSONObject[] { ka[0], ka[1], sizes.getJSONObject(i) };
			}
		}
		return null;
	}

	private void fehler(HttpExchange ex, String code) throws Exception {
		send(ex, 400, new JSONObject().put("code", code).put("erstellung", now()));
	}

	/** A small PNG whose colour follows from its name. */
	private void image(HttpExchange ex, String name) throws IOException {
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 32; x++) {
			for (int y = 0; y < 32; y++) img.setRGB(x, y, name.hashCode() | 0x404040);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		ex.getResponseHeaders().set("Content-Type", "image/png");
		ex.sendResponseHeaders(200, out.size());
		ex.getResponseBody().write(out.toByteArray());
	}

	private JSONObject location(long id) {
		JSONArray locs = data.optJSONArray("locations");
		for (int i = 0; i < locs.length(); i++) {
			if (locs.optJSONObject(i).optLong("id") == id) return locs.optJSONObject(i);
		}
		return null;
	}

	private JSONObject locationJson(JSONObject loc) throws JSONException {
		JSONObject o = copy(loc);
		o.remove("karte");
		return o.put("karteRessource", getBaseUrl() + "location/" + loc.getLong("id") + "/karte");
	}

	private JSONObject tisch(String code) {
		JSONArray tische = data.optJSONArray("tische");
		for (int i = 0; code != null && i < tische.length(); i++) {
			if (code.equals(tische.optJSONObject(i).optString("einmalSchluessel"))) return tische.optJSONObject(i);
		}
		return null;
	}

	private static JSONObject tischJson(JSONObject t) {
		JSONObject o = copy(t);
		o.remove("einmalSchluessel");
		return o;
	}

	/** {category, article} of every article on a card. */
	private static List<JSONObject[]> articles(JSONArray karte) throws JSONException {
		List<JSONObject[]> list = new ArrayList<>();
		for (int h = 0; h < karte.length(); h++) {
			JSONArray kats = karte.getJSONObject(h).getJSONArray("kategorien");
			for (int k = 0; k < kats.length(); k++) {
				JSONArray arts = kats.getJSONObject(k).getJSONArray("artikel");
				for (int a = 0; a < arts.length(); a++) list.add(new JSONObject[] { kats.getJSONObject(k), arts.getJSONObject(a) });
			}
		}
		return list;
	}

	private static <T> T copy(T json) {
		try {
			Object c = json instanceof JSONArray ? new JSONArray(json.toString()) : new JSONObject(json.toString());
			@SuppressWarnings("unchecked")
			T t = (T) c;
			return t;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A copy with relative image paths made absolute against the base URL. */
	private Object absolute(Object json) {
		return absoluteInPlace(copy(json));
	}

	private Object absoluteInPlace(Object v) {
		try {
			if (v instanceof JSONObject) {
				JSONObject o = (JSONObject) v;
				for (Iterator<String> keys = o.keys(); keys.hasNext();) {
					String key = keys.next();
					Object x = o.get(key);
					if (URL_KEYS.contains(key) && x instanceof String && !((String) x).startsWith("http")) {
						o.put(key, getBaseUrl() + x);
					} else {
						absoluteInPlace(x);
					}
				}
			} else if (v instanceof JSONArray) {
				for (int i = 0; i < ((JSONArray) v).length(); i++) absoluteInPlace(((JSONArray) v).get(i));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return v;
	}

	/** JSON text with every non-ASCII character escaped, so any reader charset gets it right. */
	private byte[] bytes(Object json) {
		StringBuilder sb = new StringBuilder();
		for (char c : absolute(json).toString().toCharArray()) {
			sb.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		return sb.toString().getBytes(StandardCharsets.US_ASCII);
	}

	private void send(HttpExchange ex, int status, Object json) throws IOException {
		byte[] body = json == null ? new byte[0] : json instanceof byte[] ? (byte[]) json : bytes(json);
		if (body.length > 0) ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) ex.getResponseBody().write(body);
	}

	private static Map<String, String> query(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String kv : raw == null ? new String[0] : raw.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
		return q;
	}

	private static String body(HttpExchange ex) throws IOException {
		return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static long id(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").format(new Date());
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) sb.append(String.format("%02x", b));
		return sb.toString();
	}
}
