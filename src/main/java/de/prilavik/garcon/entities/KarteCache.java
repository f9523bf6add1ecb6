/*
 * Holds a JSON text payload together with an etag string and an expiry time, and converts it to
 * and from JSON and an Android Parcel. In JSON, the created and expires times are written as
 * formatted strings with seconds and a zone offset. In the Parcel they are written as epoch
 * milliseconds, so only the Parcel round trip keeps millisecond precision. Each optional value is
 * preceded by a presence byte in the Parcel, and the private constructor reads the values back in
 * the same order.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class KarteCache extends GarconBaseEntity implements Parcelable,
		Serializable {

	/**
	 * toJson stores this as a string value rather than as a nested object, so its contents are
	 * escaped inside the outer JSON.
	 */
	private String jsonString;
	private String etag;

	/**
	 * When null, toJson writes no expires key and writeToParcel writes only a 0 presence byte.
	 */
	private Date expires;

	public KarteCache() {
		super();
	}

	@Override
	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", this.getId());

			if (getCreated() != null) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
				json.put("erstellung", sdf.format(getCreated()));
			}

			json.put("jsonString", jsonString);
			json.put("etag", etag);

			if (expires != null) {
				// Uses the same pattern as created, so an expiry with 999 ms is written without
				// the milliseconds.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
				json.put("expires", sdf.format(expires));
			}

		} catch (JSONException e) {
			json = null;
		}

		return json;
	}

	/**
	 * Returns null on a JSONException; keys that are missing or null leave their fields unset.
	 */
	public static KarteCache fromJson(JSONObject json) {
		KarteCache karteCache = new KarteCache();

		try {

			if (!json.isNull("id")) {
				karteCache.setId(json.getLong("id"));
			}
			if (!json.isNull("erstellung")) {
				Date date = null;
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
					date = sdf.parse(json.getString("erstellung"));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				karteCache.setCreated(date);
			}

			if (!json.isNull("jsonString")) {
				karteCache.jsonString = json.getString("jsonString");
			}
			if (!json.isNull("etag")) {
				karteCache.etag = json.getString("etag");
			}

			if (!json.isNull("expires")) {
				Date date = null;
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
					date = sdf.parse(json.getString("expires"));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// An unparseable expires string is only logged and leaves expires null, the same
				// result as a missing key.
				karteCache.expires = date;
			}
		} catch (JSONException e) {
			karteCache = null;
		}

		return karteCache;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (getId() != null) {
			dest.writeByte((byte) 1);
			dest.writeLong(getId());
		} else {
			dest.writeByte((byte) 0);
		}
		if (getCreated() != null) {
			dest.writeByte((byte) 1);
			dest.writeLong(getCreated().getTime());
		} else {
			dest.writeByte((byte) 0);
		}

		if (jsonString != null) {
			dest.writeByte((byte) 1);
			dest.writeString(jsonString);
		} else {
			dest.writeByte((byte) 0);
		}
		if (etag != null) {
			dest.writeByte((byte) 1);
			dest.writeString(etag);
		} else {
			dest.writeByte((byte) 0);
		}

		if (expires != null) {
			dest.writeByte((byte) 1);
			// Epoch milliseconds keep the full Date value, unlike the JSON form.
			dest.writeLong(expires.getTime());
		} else {
			dest.writeByte((byte) 0);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static final Parcelable.Creator CREATOR = new KarteCacheCreator();

	// Zugang für den Creator zum privaten Parcel-Konstruktor
	KarteCache(Parcel in, byte dummy) {
		this(in);
	}

	private KarteCache(Parcel in) {
		this();
		if (in.readByte() == 1) {
			this.setId(in.readLong());
		}
		if (in.readByte() == 1) {
			this.setCreated(new Date(in.readLong()));
		}
		if (in.readByte() == 1) {
			this.jsonString = in.readString();
		}
		if (in.readByte() == 1) {
			this.etag = in.readString();
		}

		if (in.readByte() == 1) {
			this.expires = new Date(in.readLong());
		}
	}

}
