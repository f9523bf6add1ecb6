/*
 * Holds an id and a creation time, which subclasses reach through the final getters and setters,
 * and gives both a JSON and a Parcel form.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for id and created. Subclasses do not call this writeToParcel; they write these
 * two fields themselves, in the same order.
 */
public class GarconBaseEntity implements Parcelable, Serializable {

	GarconBaseEntity(Parcel in, byte marker) {
		this(in);
	}

	private GarconBaseEntity(Parcel in) {

		this();
		if (in.readByte() == 1) {
			id = in.readLong();
		}
		if (in.readByte() == 1) {
			created = new Date(in.readLong());
		}

	}

	public static final Parcelable.Creator CREATOR = new GarconBaseEntityCreator();

	/**
	 * A Long rather than a long, so it can be null; toJson then omits "id" and the parcel gets a 0
	 * byte.
	 */
	private Long id;

	private Date created;

	public GarconBaseEntity() {
		super();
	}

	public final Long getId() {

		return id;
	}

	public final Date getCreated() {

		return created;
	}

	public final void setId(Long id) {

		this.id = id;
	}

	public final void setCreated(Date created) {

		this.created = created;
	}

	/**
	 * Subclasses override this and repeat the id and date lines. The pattern ends in a zone offset
	 * such as "+0100", taken from the default time zone.
	 */
	public JSONObject toJson() {

		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			if (created != null) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd-HH:mm:ssZ");
				json.put("erstellung", sdf.format(created));
			}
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
	 * For each of the two fields, writes a 1 byte followed by the value, or a lone 0 byte; the
	 * date is written as epoch milliseconds.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		if (id != null) {
			dest.writeByte((byte) (1));
			dest.writeLong(id);
		} else {
			dest.writeByte((byte) (0));
		}

		if (created != null) {
			dest.writeByte((byte) (1));
			dest.writeLong(created.getTime());
		} else {
			dest.writeByte((byte) (0));
		}

	}

}
