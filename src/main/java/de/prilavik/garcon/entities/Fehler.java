/*
 * An error entity that adds one code string to the base id and creation time. It supports JSON
 * conversion in both directions and Parcel transfer. The code is exposed through getCode and
 * setCode, which fromJson and writeToParcel also use.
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

public class Fehler extends GarconBaseEntity implements Parcelable, Serializable {

	Fehler(Parcel in, byte marker) {
		this(in);
	}

	private Fehler(Parcel in) {

		this();
		if (in.readByte() == 1) {
			setId(in.readLong());
		}

		if (in.readByte() == 1) {
			setCreated(new Date(in.readLong()));
		}
		if (in.readByte() == 1) {
			code = in.readString();
		}

	}

	public static final Parcelable.Creator CREATOR = new FehlerCreator();

	private String code;

	public Fehler() {
		super();
	}

	public final String getCode() {

		return code;
	}

	public final void setCode(String code) {

		this.code = code;
	}

	/**
	 * Reads "id", "erstellung" and "code" when present and not null. A JSONException returns null,
	 * while a malformed date only leaves created null.
	 */
	public static Fehler fromJson(JSONObject json) {

		Fehler fehler = new Fehler();
		try {
			if (!json.isNull("id")) {
				fehler.setId(json.getLong("id"));
			}
			if (!json.isNull("erstellung")) {
				Date date = null;
				try {
					String dateString = json.getString("erstellung");
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd-HH:mm:ssZ");
					date = sdf.parse(dateString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				fehler.setCreated(date);
			}
			if (!json.isNull("code")) {
				fehler.setCode(json.getString("code"));
			}
		} catch (JSONException e) {
			fehler = null;
		}
		return fehler;
	}

	/**
	 * A null code drops the "code" key, which fromJson then leaves unset.
	 */
	@Override
	public final JSONObject toJson() {

		JSONObject json = new JSONObject();
		try {
			json.put("id", getId());
			if (getCreated() != null) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd-HH:mm:ssZ");
				json.put("erstellung", sdf.format(getCreated()));
			}
			json.put("code", code);
		} catch (JSONException e) {
			json = null;
		}
		return json;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes id, created and code in the order the parcel constructor reads them, each behind a
	 * presence byte.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		if (getId() != null) {
			dest.writeByte((byte) (1));
			dest.writeLong(getId());
		} else {
			dest.writeByte((byte) (0));
		}

		if (getCreated() != null) {
			dest.writeByte((byte) (1));
			dest.writeLong(getCreated().getTime());
		} else {
			dest.writeByte((byte) (0));
		}
		if (getCode() != null) {
			dest.writeByte((byte) (1));
			dest.writeString(getCode());
		} else {
			dest.writeByte((byte) (0));
		}

	}

}
