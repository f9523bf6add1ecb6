/*
 * Holds an e-mail address and a list of Location objects, converts it from and to the server's
 * JSON and writes it into an Android Parcel. fromJson reads each key only when it is present and
 * not JSON null, so absent keys keep their defaults, and it turns the 'location' array element by
 * element into Location objects via Location.fromJson. The Parcel layout puts a presence byte
 * before each of id, creation time, e-mail and the typed location list, and the private
 * constructor must read them in that order.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationNutzer extends GarconBaseEntity implements Parcelable, Serializable {
    private String email;
    /**
     * Starts as an empty list, so the Parcel constructor can fill it in place and fromJson can
     * append to it; elements are Location objects, cast where they are used.
     */
    private List locations = new ArrayList();

    LocationNutzer(Parcel in, byte unused) {
        this(in);
    }

    public LocationNutzer() {
    }

    private LocationNutzer(Parcel in) {
        this();
        if (in.readByte() == 1) {
            this.setId(in.readLong());
        }
        if (in.readByte() == 1) {
            this.setCreated(new Date(in.readLong()));
        }
        if (in.readByte() == 1) {
            this.email = in.readString();
        }
        if (in.readByte() == 1) {
            // Fills the existing list using Location.CREATOR; when the flag is 0 the list stays
            // empty, which matches the writer sending 0 for an empty list.
            in.readTypedList(this.locations, Location.CREATOR);
        }
    }

    //region Json
    public static LocationNutzer fromJson(JSONObject json) {
        LocationNutzer locationNutzer = new LocationNutzer();
        try {
            if (!json.isNull("id")) {
                locationNutzer.setId(json.getLong("id"));
            }
            if (!json.isNull("erstellung")) {
                Date erstellung;
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
                    // The pattern's trailing Z expects a numeric zone offset such as +0100; text
                    // that does not parse leaves the creation time null while the remaining keys
                    // are still read.
                    erstellung = formatter.parse(json.getString("erstellung"));
                } catch (ParseException e) {
                    erstellung = null;
                    e.printStackTrace();
                }

                locationNutzer.setCreated(erstellung);
            }
            if (!json.isNull("email")) {
                locationNutzer.email = json.getString("email");
            }
            if (!json.isNull("location")) {
                JSONArray list = json.getJSONArray("location");
                for (int i = 0; i < list.length(); i ++) {
                    locationNutzer.locations.add(Location.fromJson(list.getJSONObject(i)));
                }
            }
        } catch(JSONException e) {
            // A JSONException, for example a non-numeric id or a 'location' value that is not an
            // array, discards everything read so far and returns null.
            locationNutzer = null;
        }
        return locationNutzer;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", this.getId());

            if(this.getCreated() != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
                json.put("erstellung", formatter.format(this.getCreated()));
            }
            json.put("email", this.email);
            if(this.locations != null) {
                JSONArray list = new JSONArray();
                for (int i = 0; i < locations.size(); i ++) {
                    list.put(((Location)locations.get(i)).toJson());
                }
                // The list is always written, so an empty list becomes an empty array under
                // 'location', the same key fromJson reads.
                json.put("location",list);
            }
        } catch(JSONException e) {
            json = null;
        }
        return json;
    }
    //endregion

    //region Parcelable
    public static final Creator CREATOR = new LocationNutzerCreator();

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

        if (this.email != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.email);
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.locations != null && !this.locations.isEmpty()) {
            dest.writeByte((byte) 1);
            dest.writeTypedList(this.locations);
        } else {
            dest.writeByte((byte) 0);
        }
    }
    //endregion
}
