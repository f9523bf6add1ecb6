/*
 * Adds an optional location id to the inherited id and creation date. It can be written as JSON
 * and sent through a Parcel. In the Parcel, the private constructor reads id, created and
 * locationId in the same flag-then-value order that writeToParcel writes them. Unlike in the image
 * entity, toJson is not final, so subclasses can replace it.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GarconLocationBoundBaseEntity extends GarconBaseEntity implements Parcelable,
        Serializable {

    /**
     * Rebuilds this type from a Parcel that holds only the three fields written below.
     */
    public static final Creator CREATOR = new GarconLocationBoundBaseEntityCreator();
    private Long locationId;

    // Lets the creator reach the private parcel constructor.
    GarconLocationBoundBaseEntity(Parcel in, byte marker) {
        this(in);
    }

    public GarconLocationBoundBaseEntity() {
        super();
    }

    private GarconLocationBoundBaseEntity(Parcel in) {
        this();
        if (in.readByte() == 1)
            setId(in.readLong());
        if (in.readByte() == 1)
            setCreated(new Date(in.readLong()));
        // Flag 1 means a long follows; flag 0 leaves locationId null rather than 0.
        if (in.readByte() == 1)
            locationId = in.readLong();
    }

    public final Long getLocationId() {
        return locationId;
    }

    public final void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", getId());
            // The creation date uses the same pattern as the other entities, zone offset included,
            // and a null date leaves the key out.
            if (getCreated() != null)
                json.put("erstellung", new SimpleDateFormat(
                        "yyyy-MM-dd-HH:mm:ssZ").format(getCreated()));
            // A null locationId drops the key, because Android's JSONObject removes a name that is
            // put with null.
            json.put("locationId", locationId);
        } catch (JSONException e) {
            // A failed put returns null instead of a half-filled object.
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
        if (locationId != null) {
            dest.writeByte((byte) 1);
            dest.writeLong(locationId);
        } else {
            dest.writeByte((byte) 0);
        }
    }
}
