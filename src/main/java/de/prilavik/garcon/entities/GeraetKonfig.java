/*
 * Describes a device configuration with an id, a name and a device key. Unlike the other entities,
 * it does not extend GarconBaseEntity and keeps its own id. fromJson and toJson map the three
 * fields to keys of the same names. In the Parcel form each field is written as a presence byte
 * followed by its value, and the private constructor reads them back in the same order.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GeraetKonfig implements Parcelable, Serializable {

    public static final Creator CREATOR = new GeraetKonfigCreator();
    private Long id;
    private String name;
    private String geraeteSchluessel;

    // Lets the creator reach the private parcel constructor.
    GeraetKonfig(Parcel in, byte marker) {
        this(in);
    }

    public GeraetKonfig() {
        super();
    }

    private GeraetKonfig(Parcel in) {
        this();
        // Each flag decides whether a value follows, so null fields come back as null after a
        // round trip.
        if (in.readByte() == 1)
            id = in.readLong();
        if (in.readByte() == 1)
            name = in.readString();
        if (in.readByte() == 1)
            geraeteSchluessel = in.readString();
    }

    public static GeraetKonfig fromJson(JSONObject json) {
        GeraetKonfig konfig = new GeraetKonfig();
        try {
            // A missing or null key keeps its field null; an id that is not a number makes getLong
            // throw, and the whole result becomes null.
            if (!json.isNull("id"))
                konfig.id = json.getLong("id");
            if (!json.isNull("name"))
                konfig.name = json.getString("name");
            if (!json.isNull("geraeteSchluessel"))
                konfig.geraeteSchluessel = json.getString("geraeteSchluessel");
        } catch (JSONException e) {
            konfig = null;
        }
        return konfig;
    }

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Null fields are dropped from the output, so running fromJson on the result restores
            // them as null.
            json.put("id", id);
            json.put("name", name);
            json.put("geraeteSchluessel", geraeteSchluessel);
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
        if (id != null) {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        } else {
            dest.writeByte((byte) 0);
        }
        if (name != null) {
            dest.writeByte((byte) 1);
            dest.writeString(name);
        } else {
            dest.writeByte((byte) 0);
        }
        if (geraeteSchluessel != null) {
            dest.writeByte((byte) 1);
            dest.writeString(geraeteSchluessel);
        } else {
            dest.writeByte((byte) 0);
        }
    }
}
