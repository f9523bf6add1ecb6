/*
 * Holds the main category list with an etag and load and expiry dates, and converts it to and from
 * JSON. toJson and fromJson share the keys etag, ladeDatum, expires and hauptkategorien and one
 * date pattern, so toJson output is readable by fromJson; HauptKategorie converts each element.
 * fromJsonArray builds a cache from a bare category array, leaving etag and both dates null.
 */
package de.prilavik.garcon.android.model;

import de.prilavik.garcon.entities.HauptKategorie;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryCache implements Serializable {

	private String etag;
	private Date loadDate;
	private Date expires;
	/**
	 * Starts empty so fromJson can append directly and a parsed cache never has a null list.
	 */
	private List categories = new ArrayList();

	public final String getEtag() {
		return this.etag;
	}

	public final void setEtag(String etag) {
		this.etag = etag;
	}

	public final void setLoadDate(Date loadDate) {
		this.loadDate = loadDate;
	}

	public final Date getExpires() {
		return this.expires;
	}

	public final void setExpires(Date expires) {
		this.expires = expires;
	}

	public final List getCategories() {
		return this.categories;
	}

	public static CategoryCache fromJsonArray(JSONArray jsonArray) {
		CategoryCache result = new CategoryCache();
		result.categories = new ArrayList();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				result.categories.add(HauptKategorie.fromJson(jsonArray.getJSONObject(i)));
			}
		} catch (JSONException e) {
			// One malformed element discards the whole cache.
			result = null;
		}
		return result;
	}

	public static CategoryCache fromJson(JSONObject json) {
		CategoryCache result = new CategoryCache();
		try {
			// isNull treats an absent key and a JSON null alike, leaving the field at its default.
			if (!json.isNull("etag")) {
				result.etag = json.getString("etag");
			}
			if (!json.isNull("ladeDatum")) {
				Date loaddate = null;
				try {
					// The pattern has a dash between date and time and an RFC 822 offset such as
					// +0100; an unparsable value only leaves this date null.
					loaddate = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").parse(json.getString("ladeDatum"));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				result.loadDate = loaddate;
			}
			if (!json.isNull("expires")) {
				Date expires = null;
				try {
					expires = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").parse(json.getString("expires"));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				result.expires = expires;
			}
			if (!json.isNull("hauptkategorien")) {
				JSONArray jsonArray = json.getJSONArray("hauptkategorien");
				for (int i = 0; i < jsonArray.length(); i++) {
					result.categories.add(HauptKategorie.fromJson(jsonArray.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			// A wrong JSON type under any key returns null rather than a partial cache.
			result = null;
		}
		return result;
	}

	public final JSONObject toJson() {
		JSONObject result = new JSONObject();
		try {
			result.put("etag", this.etag);
			if (this.loadDate != null) {
				result.put("ladeDatum", new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").format(this.loadDate));
			}
			if (this.expires != null) {
				result.put("expires", new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").format(this.expires));
			}
			if (this.categories != null) {
				JSONArray array = new JSONArray();
				for (int i = 0; i < this.categories.size(); i++) {
					array.put(((HauptKategorie) this.categories.get(i)).toJson());
				}
				result.put("hauptkategorien", array);
			}
		} catch (JSONException e) {
			result = null;
		}
		return result;
	}

}
