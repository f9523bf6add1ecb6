/*
 * A location-bound external device with a name, an optional embedded Location, an
 * UnterstuetztesExternesGeraet and a list of KonfigurationsFeld entries, plus the base id,
 * creation time and location id. toJson nests each of them through its own toJson under the keys
 * "location", "geraet" and "felder"; this class has no JSON reader. Parcel writing and reading
 * keep one order. The two nested objects are written as parcelables and the list as a typed list.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExternesGeraet extends GarconLocationBoundBaseEntity implements Parcelable, Serializable {

	ExternesGeraet(Parcel in, byte marker) {
		this(in);
	}

	private ExternesGeraet(Parcel in) {

		this();
		if (in.readByte() == 1) {
			setId(in.readLong());
		}

		if (in.readByte() == 1) {
			setCreated(new Date(in.readLong()));
		}
		if (in.readByte() == 1) {
			setLocationId(in.readLong());
		}
		if (in.readByte() == 1) {
			name = in.readString();
		}
		if (in.readByte() == 1) {

			location = in.readParcelable(Location.class.getClassLoader());
		}
		if (in.readByte() == 1) {

			// Uses the nested class's own class loader so the parcel can find that class by name.
			device = in.readParcelable(UnterstuetztesExternesGeraet.class
					.getClassLoader());
		}
		// A 0 byte means the list was null or empty when written, so the field keeps its fresh
		// empty ArrayList.
		if (in.readByte() == 1) {

			in.readTypedList(fields, KonfigurationsFeld.CREATOR);
		}

	}

	public static final Parcelable.Creator CREATOR = new ExternesGeraetCreator();

	private String name;

	private Location location;

	private UnterstuetztesExternesGeraet device;

	private List fields = new ArrayList();

	public ExternesGeraet() {
		super();
	}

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
			json.put("locationId", getLocationId());
			json.put("name", name);
			if (location != null) {
				json.put("location", location.toJson());
			}
			if (device != null) {
				json.put("geraet", device.toJson());
			}
			// Each entry is cast to KonfigurationsFeld, so an element of any other type throws
			// ClassCastException here.
			if (fields != null) {

				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < fields.size(); i++) {

					jsonArray.put(((KonfigurationsFeld) fields.get(i))
							.toJson());

				}
				json.put("felder", jsonArray);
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
		if (getLocationId() != null) {
			dest.writeByte((byte) (1));
			dest.writeLong(getLocationId());
		} else {
			dest.writeByte((byte) (0));
		}

		if (name != null) {
			dest.writeByte((byte) (1));
			dest.writeString(name);
		} else {
			dest.writeByte((byte) (0));
		}

		if (location != null) {
			dest.writeByte((byte) (1));

			dest.writeParcelable(location, flags);
		} else {
			dest.writeByte((byte) (0));
		}

		if (device != null) {
			dest.writeByte((byte) (1));

			dest.writeParcelable(device, flags);
		} else {
			dest.writeByte((byte) (0));
		}

		// Written last, after the device, matching the read order in the parcel constructor.
		if (fields != null && !fields.isEmpty()) {
			dest.writeByte((byte) (1));
			dest.writeTypedList(fields);
		} else {
			dest.writeByte((byte) (0));
		}

	}

}
