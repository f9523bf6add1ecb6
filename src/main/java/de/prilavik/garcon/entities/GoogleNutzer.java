/*
 * Holds a signed-in user's email, login, logout and calendar authorisation URLs, login state, user
 * id, Mandant and LocationNutzer, plus the inherited id and creation date. toJson writes the
 * strings directly and nests the Mandant and LocationNutzer through their own toJson.
 * writeToParcel writes the Parcel form and the private constructor reads it, both in one fixed
 * order. In that order the nullable values carry a presence byte, and the login flag is a single
 * byte of its own.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleNutzer extends GarconBaseEntity implements Parcelable, Serializable {

    /**
     * Android uses this field to rebuild GoogleNutzer objects from a Parcel.
     */
    public static final Creator CREATOR = new GoogleNutzerCreator();
    private String email;
    private String loginUrl;
    private String logoutUrl;
    private String calendarAuthUrl;
    private LocationNutzer locationNutzer;
    /**
     * A plain boolean, so it is never null and is always serialised, both to JSON and to the
     * parcel.
     */
    private boolean eingeloggt;
    private String userId;
    private Mandant mandant;

    // Lets the creator reach the private parcel constructor.
    GoogleNutzer(Parcel in, byte marker) {
        this(in);
    }

    public GoogleNutzer() {
        super();
    }

    /**
     * Parcel order differs from declaration order: eingeloggt follows email and the three URLs, and
     * locationNutzer is read last. It must match writeToParcel exactly, or every later read is
     * shifted.
     */
    private GoogleNutzer(Parcel in) {
        this();
        if (in.readByte() == 1)
            setId(in.readLong());
        if (in.readByte() == 1)
            setCreated(new Date(in.readLong()));
        if (in.readByte() == 1)
            email = in.readString();
        if (in.readByte() == 1)
            loginUrl = in.readString();
        if (in.readByte() == 1)
            logoutUrl = in.readString();
        if (in.readByte() == 1)
            calendarAuthUrl = in.readString();
        // This byte is the value itself, not a presence flag: 1 means logged in, and anything else
        // means false.
        eingeloggt = in.readByte() == 1;
        if (in.readByte() == 1)
            userId = in.readString();
        if (in.readByte() == 1)
            mandant = in.readParcelable(Mandant.class.getClassLoader());
        if (in.readByte() == 1)
            locationNutzer = in.readParcelable(LocationNutzer.class.getClassLoader());
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", getId());
            if (getCreated() != null)
                json.put("erstellung", new SimpleDateFormat(
                        "yyyy-MM-dd-HH:mm:ssZ").format(getCreated()));
            // A null email, URL or userId removes its key, because Android's JSONObject drops
            // names that are put with null.
            json.put("email", email);
            json.put("loginUrl", loginUrl);
            json.put("logoutUrl", logoutUrl);
            json.put("calendarAuthUrl", calendarAuthUrl);
            // Always present, false included, while null strings simply lose their key.
            json.put("eingeloggt", eingeloggt);
            json.put("userId", userId);
            // Nested objects are added only when set, and a nested toJson that returns null also
            // leaves the key out.
            if (mandant != null)
                json.put("mandant", mandant.toJson());
            if (locationNutzer != null)
                json.put("locationNutzer", locationNutzer.toJson());
        } catch (JSONException e) {
            // Any JSONException, including one from a nested put, turns the whole result into
            // null.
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
        if (email != null) {
            dest.writeByte((byte) 1);
            dest.writeString(email);
        } else {
            dest.writeByte((byte) 0);
        }
        if (loginUrl != null) {
            dest.writeByte((byte) 1);
            dest.writeString(loginUrl);
        } else {
            dest.writeByte((byte) 0);
        }
        if (logoutUrl != null) {
            dest.writeByte((byte) 1);
            dest.writeString(logoutUrl);
        } else {
            dest.writeByte((byte) 0);
        }
        if (calendarAuthUrl != null) {
            dest.writeByte((byte) 1);
            dest.writeString(calendarAuthUrl);
        } else {
            dest.writeByte((byte) 0);
        }
        // Written between calendarAuthUrl and userId, which is the position the constructor reads
        // it from.
        dest.writeByte((byte) (eingeloggt ? 1 : 0));
        if (userId != null) {
            dest.writeByte((byte) 1);
            dest.writeString(userId);
        } else {
            dest.writeByte((byte) 0);
        }
        if (mandant != null) {
            dest.writeByte((byte) 1);
            // The flags argument is passed on, so the nested Mandant is written under the same
            // parcel flags as this object.
            dest.writeParcelable(mandant, flags);
        } else {
            dest.writeByte((byte) 0);
        }
        if (locationNutzer != null) {
            dest.writeByte((byte) 1);
            // Written last, after mandant, to match the constructor's final read.
            dest.writeParcelable(locationNutzer, flags);
        } else {
            dest.writeByte((byte) 0);
        }
    }
}
