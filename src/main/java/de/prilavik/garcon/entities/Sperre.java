/*
 * Holds a location-bound record with a device identifier, a timestamp, and optional nested
 * Location and LocationNutzer objects. It converts to JSON with German keys and to and from an
 * Android Parcel. The nested objects are embedded through their own toJson, or through
 * writeParcelable and readParcelable. Writer and reader must follow one field order, with a 1 or 0
 * presence byte before every value, so a field added to one must be added at the same place in the
 * other.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class Sperre.
 * 
 */
public class Sperre extends GarconLocationBoundBaseEntity implements Parcelable, Serializable {

	/**
	 * Most JSON keys differ from these field names. For example, deviceId is sent as "handyId".
	 */
	private String deviceId;
	private Date timestamp;
	private Location location;
	/**
	 * Written under "ersteller" as the LocationNutzer's own JSON, and as a nested Parcelable in
	 * the Parcel form.
	 */
	private LocationNutzer creator;

    // Methoden
    /**
     * Converts the current sperre to JSON.
     *
     * @return The sperre converted to a JSON-Object.
     */
    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        // Any JSONException discards the partial object and returns null.
        try {
            // BaseEntity
            json.put("id", getId());
            if (getCreated() != null) {
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
                json.put("erstellung", df.format(getCreated()));
            }

            // GarconLocationBoundBaseEntity
            json.put("locationId", getLocationId());

            // Sperre
            json.put("handyId", deviceId);
            // The timestamp is formatted to the second with a zone offset, so milliseconds are not
            // kept in JSON.
            if (timestamp != null) {
            	DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
                json.put("zeitpunkt", df.format(timestamp));
            }
            if (location != null) {
            	// The nested value is whatever Location.toJson returns, which is built by the
            	// Location class itself.
            	json.put("location", location.toJson());
            }
            if (creator != null) {
            	json.put("ersteller", creator.toJson());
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
		public Sperre createFromParcel(Parcel parcel) {
			return new Sperre(parcel);
		}

		public Sperre[] newArray(int size) {
			return new Sperre[size];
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
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, created, locationId, deviceId, timestamp, location, creator, matching the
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

        if (deviceId != null) {
            dest.writeByte((byte) 1);
            dest.writeString(deviceId);
        } else {
            dest.writeByte((byte) 0);
        }

        if (timestamp != null) {
        	dest.writeByte((byte) 1);
        	// The timestamp goes out as epoch milliseconds, so the Parcel form keeps the precision
        	// that the JSON form drops.
        	dest.writeLong(timestamp.getTime());
        } else {
            dest.writeByte((byte) 0);
        }

        if (location != null) {
        	dest.writeByte((byte) 1);
        	// writeParcelable stores the class name first, which the reader resolves with
        	// Location's class loader.
        	dest.writeParcelable(location, flags);
        } else {
            dest.writeByte((byte) 0);
        }

        if (creator != null) {
        	dest.writeByte((byte) 1);
        	dest.writeParcelable(creator, flags);
        } else {
            dest.writeByte((byte) 0);
        }
    }

    /**
     * Ignores the marker and delegates to the private Parcel constructor.
     */
    Sperre(Parcel in, byte marker) {
        this(in);
    }

    /**
     * Instantiates a new sperre.
     *
     * @param in
     *            The Parcel.
     */
    private Sperre(Parcel in) {
        // this() runs the base constructor before the Parcel values overwrite the defaults.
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
            deviceId = in.readString();
        }

        if (in.readByte() == 1) {
        	timestamp = new Date(in.readLong());
        }

        if (in.readByte() == 1) {
        	location = in.readParcelable(Location.class.getClassLoader());
        }

        if (in.readByte() == 1) {
        	// LocationNutzer's class loader resolves the nested creator written by
        	// writeParcelable.
        	creator = in.readParcelable(LocationNutzer.class.getClassLoader());
        }
    }

    /**
     * Instantiates a new sperre.
     */
    public Sperre() {
        super();
    }
}
