/*
 * Represents a float x/y point with the inherited id and creation date, and converts it both ways
 * to JSON and to a Parcel. fromJson builds a fresh point and fills in only the keys that are
 * present and not null, so the others keep their defaults. toJson writes the same keys back. In
 * the Parcel, id and created carry presence flags, while x and y are written bare as floats.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GarconPoint extends GarconBaseEntity implements Parcelable, Serializable {

    public static final Creator CREATOR = new GarconPointCreator();
    private float x;
    private float y;

    // Lets the creator reach the private parcel constructor.
    GarconPoint(Parcel in, byte marker) {
        this(in);
    }

    public GarconPoint() {
        super();
    }

    private GarconPoint(Parcel in) {
        this();
        if (in.readByte() == 1)
            setId(in.readLong());
        if (in.readByte() == 1)
            setCreated(new Date(in.readLong()));
        // No flags here: the two floats always take up space in the parcel, so an unset coordinate
        // arrives as 0.0.
        x = in.readFloat();
        y = in.readFloat();
    }

    public static GarconPoint fromJson(JSONObject json) {
        GarconPoint point = new GarconPoint();
        try {
            // isNull is true both for a missing key and for JSON null, so either case leaves the
            // field untouched.
            if (!json.isNull("id"))
                point.setId(json.getLong("id"));
            if (!json.isNull("erstellung")) {
                Date date = null;
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").parse(json
                            .getString("erstellung"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                point.setCreated(date);
            }
            if (!json.isNull("x"))
                point.x = Float.parseFloat(json.getString("x"));
            if (!json.isNull("y"))
                point.y = Float.parseFloat(json.getString("y"));
        } catch (JSONException e) {
            // A JSONException from any getter throws away the partly filled point and returns
            // null.
            point = null;
        }
        return point;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", getId());
            if (getCreated() != null)
                json.put("erstellung", new SimpleDateFormat(
                        "yyyy-MM-dd-HH:mm:ssZ").format(getCreated()));
            // The float is widened to double, and Android's JSONObject rejects NaN and infinities
            // with a JSONException, which makes the whole result null.
            json.put("x", x);
            json.put("y", y);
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
        dest.writeFloat(x);
        dest.writeFloat(y);
    }
}
