/*
 * Carries five optional strings and one boolean flag on top of the base id and creation time, and
 * writes them to JSON and an Android Parcel. toJson uses the field names as JSON keys.
 * writeToParcel writes a presence byte before each nullable value and writes the flag last as a
 * bare byte. The private Parcel constructor consumes the same sequence, so the writer and reader
 * must keep matching order.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class KonfigurationsFeld extends GarconBaseEntity implements
		Parcelable, Serializable {

	private String resourceKeyName;
	private String resourceKeyHilfe;

	private String propertyKey;
	private String defaultWert;

	private String validierungsAusdruck;

	private boolean benutzerFeld;

	public KonfigurationsFeld() {
		super();
	}

	@Override
	public final JSONObject toJson() {
		// Any null string makes put remove that key, so an unset defaultWert produces no
		// defaultWert entry at all rather than JSON null.
		JSONObject json = new JSONObject();

		try {
			json.put("id", this.getId());

			if (getCreated() != null) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
				json.put("erstellung", sdf.format(getCreated()));
			}
			json.put("resourceKeyName", resourceKeyName);
			json.put("resourceKeyHilfe", resourceKeyHilfe);
			json.put("propertyKey", propertyKey);
			json.put("defaultWert", defaultWert);
			json.put("validierungsAusdruck", validierungsAusdruck);
			// Always written, because a primitive flag defaults to false and cannot be absent.
			json.put("benutzerFeld", benutzerFeld);

		} catch (JSONException e) {
			// On a JSONException the caller gets null instead of a partly filled object.
			json = null;
		}

		return json;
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
		// Each string is written as a 1 byte followed by the text, or as a lone 0 byte; the
		// constructor reads the text only after seeing 1.
		if (resourceKeyName != null) {
			dest.writeByte((byte) 1);
			dest.writeString(resourceKeyName);
		} else {
			dest.writeByte((byte) 0);
		}
		if (resourceKeyHilfe != null) {
			dest.writeByte((byte) 1);
			dest.writeString(resourceKeyHilfe);
		} else {
			dest.writeByte((byte) 0);
		}

		if (propertyKey != null) {
			dest.writeByte((byte) 1);
			dest.writeString(propertyKey);
		} else {
			dest.writeByte((byte) 0);
		}
		if (defaultWert != null) {
			dest.writeByte((byte) 1);
			dest.writeString(defaultWert);
		} else {
			dest.writeByte((byte) 0);
		}
		if (validierungsAusdruck != null) {
			dest.writeByte((byte) 1);
			dest.writeString(validierungsAusdruck);
		} else {
			dest.writeByte((byte) 0);
		}
		// Written last with no presence byte, since the flag always has a value.
		if (benutzerFeld) {
			dest.writeByte((byte) 1);
		} else {
			dest.writeByte((byte) 0);
		}

	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static final Parcelable.Creator CREATOR = new KonfigurationsFeldCreator();

	// Zugang für den Creator zum privaten Parcel-Konstruktor
	KonfigurationsFeld(Parcel in, byte dummy) {
		this(in);
	}

	private KonfigurationsFeld(Parcel in) {
		// Starting from the no-arg constructor leaves every string whose presence byte is 0 as
		// null.
		this();
		if (in.readByte() == 1) {
			this.setId(in.readLong());
		}
		if (in.readByte() == 1) {
			this.setCreated(new Date(in.readLong()));
		}
		if (in.readByte() == 1) {
			this.resourceKeyName = in.readString();
		}
		if (in.readByte() == 1) {
			this.resourceKeyHilfe = in.readString();
		}
		if (in.readByte() == 1) {
			this.propertyKey = in.readString();
		}
		if (in.readByte() == 1) {
			this.defaultWert = in.readString();
		}
		if (in.readByte() == 1) {
			this.validierungsAusdruck = in.readString();
		}
		// Consumes the final byte; any value other than 1 reads as false.
		this.benutzerFeld = in.readByte() == 1;

	}
}
