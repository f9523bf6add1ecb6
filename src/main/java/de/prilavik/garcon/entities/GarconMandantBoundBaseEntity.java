/*
 * Works like the location-bound entity, but for a Mandant. An optional mandantId joins the
 * inherited id and creation date. An overridable toJson writes it to JSON. In a Parcel it goes as
 * three flag-prefixed values, which the private constructor reads back in the same order.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GarconMandantBoundBaseEntity extends GarconBaseEntity implements
        Parcelable, Serializable {

    public static final Creator CREATOR = new GarconMandantBoundBaseEntityCreator();

    private Long mandantId;

    // Lets the creator reach the private parcel constructor.
    GarconMandantBoundBaseEntity(Parcel in, byte marker) {
        this(in);
    }

    public GarconMandantBoundBaseEntity() {
        super();
    }

    private GarconMandantBoundBaseEntity(Parcel in) {
        this();
        if (in.readByte() == 1)
            setId(in.readLong());
        if (in.readByte() == 1)
            setCreated(new Date(in.readLong()));
        // The presence flag keeps a missing mandantId separate from 0 across the parcel.
        if (in.readByte() == 1)
            mandantId = in.readLong();
    }

    public final Long getMandantId() {
        return mandantId;
    }

    public final void setMandantId(Long mandantId) {
        this.mandantId = mandantId;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", getId());
            // The zone offset is included in the text, and a null created date omits the key
            // entirely.
            if (getCreated() != null)
                json.put("erstellung", new SimpleDateFormat(
                        "yyyy-MM-dd-HH:mm:ssZ").format(getCreated()));
            // Android's JSONObject drops the key when mandantId is null.
            json.put("mandantId", mandantId);
        } catch (JSONException e) {
            // Any JSONException makes the method return null rather than a partial object.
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
            // Stored as epoch milliseconds, and the reader wraps the value in a new Date.
            dest.writeLong(getCreated().getTime());
        } else {
            dest.writeByte((byte) 0);
        }
        if (mandantId != null) {
            dest.writeByte((byte) 1);
            dest.writeLong(mandantId);
        } else {
            dest.writeByte((byte) 0);
        }
    }
}
