/*
 * Calls the Garcon server's HTTP API to load locations, a location's menu (with a file cache and
 * ETag revalidation), single articles and tables by one-time key, and to send, confirm and list
 * orders. Public methods build URLs, mostly through buildUrl, which adds the device id as handyId.
 * They then call getJson, postJson or putJson, which read the whole body and wrap status, body and
 * headers in an ApiResponse; any exception inside these becomes status 500. A 403 answer to a GET
 * or POST starts InvalidSecretActivity and yields an empty 403 response. JSON errors are swallowed
 * and give null, false or a list holding only the entries read so far.
 */
package de.prilavik.garcon.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import de.prilavik.garcon.android.InvalidSecretActivity;
import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.model.CategoryCache;
import de.prilavik.garcon.android.model.GeoLocation;
import de.prilavik.garcon.android.model.OrderResult;
import de.prilavik.garcon.android.model.TableSelection;
import de.prilavik.garcon.android.preferences.AppPreferences;
import de.prilavik.garcon.android.ui.AppUtil;
import de.prilavik.garcon.entities.Artikel;
import de.prilavik.garcon.entities.ArtikelGroesse;
import de.prilavik.garcon.entities.Bestellung;
import de.prilavik.garcon.entities.Fehler;
import de.prilavik.garcon.entities.Location;
import de.prilavik.garcon.entities.Promotion;
import de.prilavik.garcon.entities.Tisch;
import de.prilavik.garcon.entities.TischIdentifier;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 
 * Bietet die Methoden, um die Server-API von Garcon zu nutzen.
 * 
 * 
 */
public class GarconApi {

	private static final String TAG = GarconApi.class.getSimpleName();

	/**
	 * Shared by all instances; each constructor call replaces it with a new client.
	 */
	private static HttpClient httpClient;

	private Context context;

	public GarconApi(Context context) {
		super();
		this.context = context;
		BasicHttpParams httpParams = new BasicHttpParams();
		// 45 seconds for both connecting and waiting for data; a timeout throws inside getJson,
		// postJson or putJson and comes back as status 500.
		HttpConnectionParams.setConnectionTimeout(httpParams, 45000);
		HttpConnectionParams.setSoTimeout(httpParams, 45000);
		httpClient = new DefaultHttpClient(httpParams);
	}

	public final List loadLocations(GeoLocation geoLocation) {

		List list = null;

		Map map = new HashMap();
		// Without a location the query holds only handyId, e.g. "<service>location?handyId=<id>".
		if (geoLocation != null) {
			map.put("breitengrad", String.valueOf(geoLocation.getBreitengrad()));
			map.put("laengengrad", String.valueOf(geoLocation.getLaengengrad()));
		}

		ApiResponse response = getJson(buildUrl("location", map), null);
		// Any status other than 200, including the 500 built for network errors, gives null rather
		// than an empty list.
		if (response.getStatusCode() == 200) list = parseLocations(response.getBody()); 

		return list;
	}

	private static List parseLocations(String json) {

		List list = new ArrayList();
		try {
			// The body must be a JSON array; a JSONException partway through keeps the locations
			// already added.
			JSONArray locations = (JSONArray) (new JSONTokener(json)).nextValue();
			for (int index = 0; index < locations.length(); ++index) {
				list.add(Location.fromJson(locations.getJSONObject(index)));
			}
		} catch (JSONException e) {
		}

		return list;
	}

	/**
	 * Returns null without a location or map resource. When a revalidation answers anything but
	 * 200 or 304, as offline, the cached map is kept. The cache is read only when the preference
	 * allows it, but it is always written.
	 */
	public final CategoryCache loadMap(Location location) {
		CategoryCache cachedKarte = null;
		CategoryCache karte = null;

		if (location != null && location.getKarteRessource() != null) {
			FileMapCache cache = new FileMapCache(context);
			boolean useCache = new AppPreferences(PreferenceManager.getDefaultSharedPreferences(context)).isMapCacheEnabled();
			if (useCache) {
				cachedKarte = cache.loadMap(location.getId().longValue());
			}
			// No cached menu (cache disabled, file missing or unreadable), so the full menu is
			// downloaded without an ETag.
			if (cachedKarte == null) {
				ApiResponse response = getJson(buildUrl(location.getKarteRessource().toString(), null), null);
				try {
					// A body that is not a JSON array, such as an error text, ends in the catch,
					// so null is returned and nothing is saved.
					karte = CategoryCache.fromJsonArray(new JSONArray(response.getBody()));
					karte.setLoadDate(new Date());
					karte.setEtag(response.getHeader("ETag"));
					karte.setExpires(parseDate(response.getHeader("Expires")));
					cache.saveMap(location.getId().longValue(), karte);
				} catch (JSONException e) {
				}

				return karte;
			}
			else {
				// Gecachte Karte nur ersetzen, wenn der Server zum ETag eine neuere liefert
				ApiResponse response = getJson(location.getKarteRessource().toString() + "?handyId=" + this.getDeviceId(), cachedKarte.getEtag());
				// Not Modified: the cached menu stays. Only its in-memory expiry is updated when
				// Expires is sent, and the file is not rewritten.
				if(response.statusCode == 304) {
					String expires = response.getHeader("Expires");
					if(expires != null) {
						cachedKarte.setExpires(parseDate(expires));
					}

					return cachedKarte;
				}
				else if(response.statusCode == 200) {

					// A newer menu replaces the cached one, both in the returned value and in the
					// file.
					try {
						karte = CategoryCache.fromJsonArray(new JSONArray(response.getBody()));
						karte.setEtag(response.getHeader("ETag"));
						karte.setExpires(parseDate(response.getHeader("Expires")));
						cache.saveMap(location.getId().longValue(), karte);
					} catch (JSONException e) {
					}

					return karte;
				}
				else {
					return cachedKarte;
				}
			}
		} else {
			return null;
		}
	}

	private static Date parseDate(String date) {
		Date parsed = null;

		try {
			// An unparsable date is caught and gives null, so the menu simply has no expiry.
			parsed = DateUtils.parseDate(date);
		} catch (DateParseException e) {
		}

		return parsed;
	}

	public final Artikel refreshArtikel(Artikel artikel) {

		// Only long description, image and ingredients are copied onto the passed object, which is
		// returned. It returns null when there is no resource or the body isn't a JSON object.
		if (artikel != null && artikel.getResource() != null) {
			try {
				ApiResponse response = getJson(buildUrl(artikel.getResource().toString(), null), null);
				Artikel updateArtikel = Artikel.fromJson(new JSONObject(response.getBody()));
				if (updateArtikel != null) {
					artikel.setLongDescription(updateArtikel.getLongDescription());
					artikel.setImage(updateArtikel.getImage());
					artikel.setIngredients(updateArtikel.getIngredients());
				}
				return artikel;
			} catch (JSONException e) {
			}
		}
		return null;
	}

	public final TableSelection loadTisch(String tischCode) {

		// The key is encoded because buildUrl appends values unencoded; an "&" in the key would
		// otherwise split the query.
		String code = URLEncoder.encode(tischCode);
		Map map = new HashMap();
		map.put("einmalSchluessel", code);
		ApiResponse response = getJson(buildUrl("tisch", map), null);

		TableSelection result;
		// Outcomes: 200 with a JSON object gives the table; 200 with JSON null or bad JSON gives
		// null; an empty body or non-200 status goes to the else branch, where 404 gives
		// TableSelection(null, false) and any other status, such as 500, gives
		// TableSelection(null, true).
		if (response.getStatusCode() == 200 && response.getBody() != null && !response.getBody().equals("")) {
			try {
				Object jsonResponse = (new JSONTokener(response.getBody())).nextValue();
				if (!jsonResponse.equals(JSONObject.NULL)) {
					Tisch tisch = Tisch.fromJson((JSONObject) jsonResponse);
					result = new TableSelection(tisch);
				} else result = null;
			} catch (JSONException e) {
				result = null;
			}
		} else {
			if (response.getStatusCode() == 404) {
				result = new TableSelection(null, false);
			} else {
				result = new TableSelection(null, true);
			}
		}

		return result;
	}

	private String getServiceUrl() {
		return new AppPreferences(PreferenceManager.getDefaultSharedPreferences(context)).getServiceUrl();
	}

	private String buildUrl(String path, Map map) {

		StringBuilder builder = new StringBuilder();
		// Paths starting with "http" are treated as absolute URLs; all other paths are appended to
		// the service URL from the preferences.
		if (!path.startsWith("http")) {
			builder.append(getServiceUrl());
		}

		builder.append(path);
		boolean hasParams = false;

		if (map != null && !map.isEmpty()) {
			hasParams = true;
			builder.append("?");

			String key;
			// The loop's update step appends "&" after every pair, including the last, and handyId
			// then follows. For example, {a=1} gives "<service>tisch?a=1&handyId=<id>". The order
			// of the pairs follows the map's iteration order.
			for (Iterator keys = map.keySet().iterator(); keys.hasNext(); builder.append("&")) {
				key = (String) keys.next();
				builder.append(key);
				builder.append("=");
				builder.append((String) map.get(key));
			}

		}
		// Without parameters, "?" still has to be added so that handyId starts the query.
		if (!hasParams) {
			builder.append("?");
		}

		builder.append("handyId").append("=").append(this.getDeviceId());
		return builder.toString();
	}

	public final OrderResult sendBestellung(Location location, Bestellung bestellung) {

		OrderResult result = null;
		// A fresh Bestellung is filled, so the caller's object is left unchanged.
		Bestellung orderObj = new Bestellung();
		orderObj.setInAppId(bestellung.getInAppId());
		orderObj.setDeviceId(bestellung.getDeviceId());
		Tisch table = new Tisch();
		ArtikelGroesse articleSize = new ArtikelGroesse();
		TischIdentifier tableId = new TischIdentifier();
		Promotion promotion = new Promotion();

		/*
		 * Von den referenzierten Objekten werden nur die Schluessel an den
		 * Server gesendet
		 */
		table.setId(bestellung.getTable().getId());
		orderObj.setTable(table);

		articleSize.setId(bestellung.getSize().getId());
		orderObj.setSize(articleSize);

		tableId.setEinmalSchluessel(bestellung.getTableIdentifier().getEinmalSchluessel());
		orderObj.setTableIdentifier(tableId);

		// The promotion is optional. Table, size and table identifier are read without null
		// checks, so they must be set.
		if (bestellung.getPromotion() != null) {
			promotion.setId(bestellung.getPromotion().getId());
			orderObj.setPromotion(promotion);
		}
		orderObj.setFacebookOrder(bestellung.isFacebookOrder());
		orderObj.setFacebookPlaces(bestellung.isFacebookPlaces());
		orderObj.setFacebookPromo(bestellung.isFacebookPromo());

		ApiResponse response = postJson(getServiceUrl() + "location/"
						+ location.getId() + "/bestellung", orderObj.toJson().toString());

		// 201 gives the order from the body plus the Location header as token, which
		// confirmBestellung later uses as the PUT URL. 400 gives the server's error. Any other
		// status or an empty body gives null.
		if (response.getStatusCode() == 201 && response.getBody() != null && !response.getBody().equals("")) {
			try {
				Object responseJson = (new JSONTokener(response.getBody())).nextValue();
				if (!responseJson.equals(JSONObject.NULL)) {
					result = new OrderResult();
					result.setOrder(Bestellung.fromJson((JSONObject) responseJson));
					result.setToken(response.getHeader("Location"));
				}
			} catch (JSONException e) {
			}
		} else if (response.getStatusCode() == 400 && response.getBody() != null && !response.getBody().equals("")) {
			try {
				Object errorJson = new JSONTokener(response.getBody()).nextValue();
				if (!errorJson.equals(JSONObject.NULL)) {
					result = new OrderResult();
					result.setError(Fehler.fromJson((JSONObject) errorJson));
				}
			} catch (JSONException e) {
			}
		}

		return result;
	}

	public final boolean submitBestellung(OrderResult result) {
		return confirmBestellung(result.getToken());
	}

	public final boolean confirmBestellung(String token) {

		boolean result = false;
		try {
			// Body example with no stored in-app id:
			// {"inAppId":"-1","handyId":"<id>","branding":"demo"}. The token is used directly as
			// the URL, without handyId; only status 200 counts as success.
			JSONObject customer = new JSONObject();
			customer.put("inAppId", this.getCustomerId());
			customer.put("handyId", this.getDeviceId());
			customer.put("branding", "demo");
			ApiResponse response = putJson(token, customer.toString());
			if (response.getStatusCode() == 200) {
				result = true;
			}
		} catch (JSONException e) {
		}
		return result;
	}

	public final List loadBestellungen() {
		// A non-200 status or bad JSON gives null, and an empty array gives an empty list.
		ApiResponse response = this.getJson(this.buildUrl("bestellung/" + this.getCustomerId(), null), null);
		if (response.getStatusCode() == 200) {
			ArrayList bestellungen = new ArrayList();
			try {
				JSONArray json = (JSONArray) (new JSONTokener(response.getBody())).nextValue();

				for (int index = 0; index < json.length(); ++index) {
					bestellungen.add(Bestellung.fromJson(json.getJSONObject(index)));
				}

				return bestellungen;
			} catch (JSONException e) {
			}
		}
		return null;
	}

	public final String getDeviceId() {
		String id = null;
		// Returns null without a context; otherwise the android_id is passed through
		// AppUtil.sha1Hex before use.
		if (context != null && context.getContentResolver() != null) {
			String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");

			// Fehlende oder bekannte fehlerhafte android_id durch die InApp-Id ersetzen
			if (androidId == null || androidId.equals("9774d56d682e549c")) {
				// For example, with no stored in-app id this gives "noid--1".
				androidId = "noid-" + this.getCustomerId();
			}
			id = AppUtil.sha1Hex(androidId);
		}

		return id;
	}

	public final String getCustomerId() {
		AppPreferences pref;
		if (context != null) {
			pref = new AppPreferences(PreferenceManager.getDefaultSharedPreferences(context));
		} else {
			pref = null;
		}

		// Without a context, or with no preferences, the id is "-1".
		long customerId = -1;
		if (pref != null) {
			customerId = pref.getInAppId();
		}

		return String.valueOf(customerId);
	}

	/**
	 * The body is sent as a StringEntity; a 403 starts InvalidSecretActivity instead of reading
	 * the body. Any exception gives 500 with the exception's message, which may be null.
	 */
	private ApiResponse postJson(String route, String jsonstring) {
		HttpPost httpPost = new HttpPost(route);
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", this.buildUserAgent(false));

		StringEntity entity;
		try {
			entity = new StringEntity(jsonstring);
		} catch (UnsupportedEncodingException e) {
			return ApiResponse.of(500, "Encoding-Error");
		}

		httpPost.setEntity(entity);

		ApiResponse response;
		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if(statusCode != 403) {
				InputStream content = httpResponse.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));
				StringBuffer buffer = new StringBuffer();

				String line;
				try {
					while ((line = reader.readLine()) != null) {
						buffer.append(line);
					}
				} finally {
					reader.close();
				}
				response = ApiResponse.of(statusCode, buffer.toString(), extractHeaders(httpResponse));
				return response;
			}
			response = this.startInvalidSecretActivity();
		} catch (Exception e) {
			response = ApiResponse.of(500, e.getMessage());
		}

		return response;
	}

	private ApiResponse startInvalidSecretActivity() {
		Intent intent = new Intent(this.context, InvalidSecretActivity.class);

		// CLEAR_TOP closes activities above an existing InvalidSecretActivity in the task instead
		// of stacking a second one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		return ApiResponse.of(403, "");
	}

	private ApiResponse getJson(String route, String oldETagValue) {
		HttpGet httpGet = new HttpGet(route);
		httpGet.addHeader("User-Agent", this.buildUserAgent(true));
		httpGet.addHeader("Accept-Encoding", "gzip");
		// With an ETag the server can answer 304. Such a response has no entity, so its body stays
		// "".
		if (oldETagValue != null) {
			httpGet.addHeader("If-None-Match", oldETagValue);
		}

		ApiResponse response;

		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);

			Map headers = extractHeaders(httpResponse);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if(statusCode == 403) {
				response = this.startInvalidSecretActivity();
			}
			else {
				StringBuffer buffer = new StringBuffer();
				if (httpResponse.getEntity() != null) {
					InputStream content = httpResponse.getEntity().getContent();
					Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
					// The stream is unpacked only when the server says it used gzip, which the
					// request's Accept-Encoding allows.
					if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
						content = new GZIPInputStream(content);
					}

					BufferedReader reader = new BufferedReader(new InputStreamReader(content));

					String line;
					try {
						while ((line = reader.readLine()) != null) {
							buffer.append(line);
						}
					} finally {
						reader.close();
					}
				}

				response = ApiResponse.of(statusCode, buffer.toString(), headers);
			}
		} catch (Exception e) {
			response = ApiResponse.of(500, e.getMessage());
		}

		return response;
	}

	/**
	 * Header names are compared ignoring case, as HTTP defines them, so getHeader("ETag") finds a
	 * header sent as "Etag". A repeated header keeps only its last value.
	 */
	private static Map extractHeaders(HttpResponse response) {
		TreeMap headers = new TreeMap(String.CASE_INSENSITIVE_ORDER);
		Header[] allHeaders = response.getAllHeaders();
		int count = allHeaders.length;

		for (int index = 0; index < count; ++index) {
			Header header = allHeaders[index];
			headers.put(header.getName(), header.getValue());
		}

		return headers;
	}

	private ApiResponse putJson(String route, String json) {
		HttpPut httpPut = new HttpPut(route);
		ApiResponse response;

		try {
			// A 403 is returned here as a normal response, without starting InvalidSecretActivity.
			// A response without an entity ends in the catch as status 500.
			httpPut.setEntity(new StringEntity(json));
			httpPut.addHeader("User-Agent", buildUserAgent(false));
			httpPut.addHeader("Content-Type", "application/json");
			HttpResponse httpResponse = httpClient.execute(httpPut);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
			StringBuffer buffer = new StringBuffer();

			String line;
			try {
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}
			} finally {
				reader.close();
			}

			response = ApiResponse.of(statusCode, buffer.toString(), extractHeaders(httpResponse));
		} catch (Exception e) {
			response = ApiResponse.of(500, e.getMessage());
		}
		return response;
	}

	private String buildUserAgent(boolean supportsGzip) {
		String appName = context.getResources().getText(R.string.app_name).toString();
		StringBuilder builder = new StringBuilder();
		// Result, e.g. "<app name>/<version>  (Android <release>) sec=<key> branding=demo", with "
		// (supports gzip)" added only for GET requests, which are the only requests sending
		// Accept-Encoding: gzip.
		builder.append(appName + "/" + AppUtil.getAppVersionName(context) + "  (Android " + Build.VERSION.RELEASE + ") sec=" + AppUtil.getKey());
		builder.append(" ");
		builder.append("branding");
		builder.append("=");
		builder.append("demo");
		if (supportsGzip) {
			builder.append(" (supports gzip)");
		}

		return builder.toString();
	}
}
