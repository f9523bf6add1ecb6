/*
 * Pairs a client id with an optional LocationTempDaten and converts it into server JSON and into
 * an Android Parcel. The Parcel form writes a presence byte before each of id, creation time,
 * client id and nested data, and the private constructor reads them back in that same order, so
 * the two must change together. toJson formats the creation time as text and nests the
 * LocationTempDaten's own JSON; no JSON reader is defined here.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationClient extends GarconBaseEntity implements Parcelable, Serializable {
    private String clientId;
    private LocationTempDaten locationTempDaten;

    /**
     * Package-private route to the private Parcel constructor; the extra byte only sets the two
     * signatures apart.
     */
    LocationClient(Parcel in, byte unused) {
        this(in);
    }

    public LocationClient () {
    }

    private LocationClient(Parcel in) {
        this();
        if (in.readByte() == 1) {
            this.setId(in.readLong());
        }
        if (in.readByte() == 1) {
            this.setCreated(new Date(in.readLong()));
        }
        if (in.readByte() == 1) {
            this.clientId = in.readString();
        }
        if (in.readByte() == 1) {
            // Passing the nested class's loader lets the Parcel locate LocationTempDaten's
            // CREATOR.
            this.locationTempDaten = in.readParcelable(LocationTempDaten.class.getClassLoader());
        }
    }

    //region Json
    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // A null id leaves the key out, because org.json's put removes a key whose value is
            // null; a null clientId below behaves the same.
            json.put("id", this.getId());

            if(this.getCreated() != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
                json.put("erstellung", formatter.format(this.getCreated()));
            }
            json.put("clientId", this.clientId);
            if(this.locationTempDaten != null) {
                json.put("locationTempDaten", this.locationTempDaten.toJson());
            }
        } catch(JSONException e) {
            // Any JSONException makes the whole result null instead of a partial object, so
            // callers must check for null.
            json = null;
        }
        return json;
    }
    //endregion

    //region Parcelable
    public static final Creator CREATOR = new LocationClientCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (this.getId() != null) {
            dest.writeByte((byte) 1);
            dest.writeLong(this.getId());
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.getCreated() != null) {
            dest.writeByte((byte) 1);
            dest.writeLong(this.getCreated().getTime());
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.clientId != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.clientId);
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.locationTempDaten != null) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(this.locationTempDaten, flags);
        } else {
            dest.writeByte((byte) 0);
        }
    }
    //endregion
}
