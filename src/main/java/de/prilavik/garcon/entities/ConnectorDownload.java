/*
 * Describes a downloadable installer and JAR pair: a storage key and a hash for each file, a
 * version, and the base id and creation time. toJson writes it as a JSON object, and writeToParcel
 * together with the private parcel constructor carries it through an Android Parcel; this class
 * has no JSON reader. All five of its own fields are strings, so each one is framed by a presence
 * byte.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectorDownload extends GarconBaseEntity implements Parcelable, Serializable {

	ConnectorDownload(Parcel in, byte marker) {
		this(in);
	}

	/**
	 * Reads back the sequence writeToParcel produces: id, created, then the five strings in
	 * declaration order, each only when its presence byte is 1.
	 */
	private ConnectorDownload(Parcel in) {

		this();
		if (in.readByte() == 1) {
			setId(in.readLong());
		}

		if (in.readByte() == 1) {
			setCreated(new Date(in.readLong()));
		}
		if (in.readByte() == 1) {
			blobKeyInstaller = in.readString();
		}
		if (in.readByte() == 1) {
			blobKeyJar = in.readString();
		}
		if (in.readByte() == 1) {
			version = in.readString();
		}
		if (in.readByte() == 1) {
			hashInstaller = in.readString();
		}
		if (in.readByte() == 1) {
			hashJar = in.readString();
		}

	}

	public static final Parcelable.Creator CREATOR = new ConnectorDownloadCreator();

	private String blobKeyInstaller;

	private String blobKeyJar;

	private String version;

	private String hashInstaller;

	private String hashJar;

	public ConnectorDownload() {
		super();
	}

	/**
	 * A null string is handed to put, which drops the key, so the object holds only the fields
	 * that are set. The date uses the same pattern as the other entities.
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
			json.put("blobKeyInstaller", blobKeyInstaller);
			json.put("blobKeyJar", blobKeyJar);
			json.put("version", version);
			json.put("hashInstaller", hashInstaller);
			json.put("hashJar", hashJar);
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
	 * A field added here needs a presence byte and the same position in the parcel constructor, or
	 * every later read is misaligned.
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

		if (blobKeyInstaller != null) {
			dest.writeByte((byte) (1));
			dest.writeString(blobKeyInstaller);
		} else {
			dest.writeByte((byte) (0));
		}

		if (blobKeyJar != null) {
			dest.writeByte((byte) (1));
			dest.writeString(blobKeyJar);
		} else {
			dest.writeByte((byte) (0));
		}

		if (version != null) {
			dest.writeByte((byte) (1));
			dest.writeString(version);
		} else {
			dest.writeByte((byte) (0));
		}

		if (hashInstaller != null) {
			dest.writeByte((byte) (1));
			dest.writeString(hashInstaller);
		} else {
			dest.writeByte((byte) (0));
		}

		if (hashJar != null) {
			dest.writeByte((byte) (1));
			dest.writeString(hashJar);
		} else {
			dest.writeByte((byte) (0));
		}

	}

}
