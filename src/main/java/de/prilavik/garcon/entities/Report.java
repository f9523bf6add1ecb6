/*
 * Holds a location-bound report with start and end times, an optional Location and a list of
 * Mandant entries. It converts to JSON with German keys and to and from an Android Parcel. toJson
 * nests each related object's own toJson output. The Parcel writer and reader share one field
 * order, with a 1 or 0 presence byte before each optional value. An empty mandant list is sent as
 * just the 0 byte.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class Report.
 * 
 */
public class Report extends GarconLocationBoundBaseEntity implements Parcelable, Serializable {

	private Date start;
	private Date end;
	private Location location;
	/**
	 * A raw list that the JSON and Parcel code treat as holding Mandant elements. It starts empty
	 * so readTypedList has a list to fill.
	 */
	private List mandants = new ArrayList();

	// Methoden
	/**
	 * Converts the current report to JSON.
	 * 
	 * @return The report converted to a JSON-Object.
	 */
	@Override
	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		// A JSONException from any put makes the method return null rather than a partial object.
		try {
			// BaseEntity
			json.put("id", getId());
			if (getCreated() != null) {
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
				json.put("erstellung", df.format(getCreated()));
			}

			// GarconLocationBoundBaseEntity
			json.put("locationId", getLocationId());

			// Report
			if (start != null) {
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
				json.put("beginn", df.format(start));
			}
			if (end != null) {
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
				json.put("ende", df.format(end));
			}
			if (location != null) {
				json.put("location", location.toJson());
			}
			// A null list omits the key, and an empty list yields an empty "mandanten" array.
			if (mandants != null) {
				JSONArray mandantArray = new JSONArray();
				for (int i = 0; i < mandants.size(); i++) {
					// The cast throws ClassCastException if an element is not a Mandant.
					mandantArray.put(((Mandant) mandants.get(i)).toJson());
				}
				json.put("mandanten", mandantArray);
			}
		} catch (JSONException e) {
			json = null;
		}

		return json;
	}

	/**
	 * @see android.os.Parcelable.Creator
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Report createFromParcel(Parcel parcel) {
			return new Report(parcel);
		}

		public Report[] newArray(int size) {
			return new Report[size];
		}
	};

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void writeToParcel(Parcel dest, int flags) {
		// Order is id, created, locationId, start, end, location, mandants, as read back by the
		// Parcel constructor.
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

		if (getLocationId() != null) {
			dest.writeByte((byte) 1);
			dest.writeLong(getLocationId());
		} else {
			dest.writeByte((byte) 0);
		}

		if (start != null) {
			dest.writeByte((byte) 1);
			dest.writeLong(start.getTime());
		} else {
			dest.writeByte((byte) 0);
		}

		if (end != null) {
			dest.writeByte((byte) 1);
			dest.writeLong(end.getTime());
		} else {
			dest.writeByte((byte) 0);
		}

		if (location != null) {
			dest.writeByte((byte) 1);
			dest.writeParcelable(location, flags);
		} else {
			dest.writeByte((byte) 0);
		}

		// Empty and null lists both write only a 0, so after reading, the report holds its fresh
		// empty list either way.
		if (mandants != null && !mandants.isEmpty()) {
			dest.writeByte((byte) 1);
			dest.writeTypedList(mandants);
		} else {
			dest.writeByte((byte) 0);
		}
	}

	/**
	 * Ignores the marker and delegates to the private Parcel constructor.
	 */
	Report(Parcel in, byte marker) {
		this(in);
	}

	/**
	 * Instantiates a new report.
	 * 
	 * @param in
	 *            The Parcel.
	 */
	private Report(Parcel in) {
		// this() first gives mandants its empty list before readTypedList appends to it.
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
			start = new Date(in.readLong());
		}

		if (in.readByte() == 1) {
			end = new Date(in.readLong());
		}

		if (in.readByte() == 1) {
			// Location's class loader resolves the class name that writeParcelable stored.
			location = in.readParcelable(Location.class.getClassLoader());
		}

		if (in.readByte() == 1) {
			// Mandant.CREATOR rebuilds each element written by writeTypedList.
			in.readTypedList(mandants, Mandant.CREATOR);
		}
	}

	/**
	 * Instantiates a new report.
	 */
	public Report() {
		super();
	}
}
