/*
 * Holds per-location settings for a counter view: a visibility flag for service staff, plus a
 * UUID, a password and a salt string. fromJson builds instances from JSON, and toJson writes them
 * back. writeToParcel and the private Parcel constructor carry the same fields between Android
 * components and must keep an identical layout. In fromJson a JSONException makes the result null,
 * while an unparseable creation date only leaves created null.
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

public class ThekenAnsichtKonfiguration extends GarconLocationBoundBaseEntity implements Parcelable, Serializable {

    private boolean sichtbarFuerServicekraefte;
    private String thekenAnsichtUUID;
    private String thekenAnsichtPasswort;
    private String thekenAnsichtSalt;

    // Package-private entry point for the creator
    ThekenAnsichtKonfiguration(final Parcel in, final byte marker) {
        this(in);
    }

    public ThekenAnsichtKonfiguration() {

    }

    /**
     * Reads id, created and locationId, then the visibility byte, then UUID, password and salt.
     * Every field except the boolean has a presence byte followed by its value when present.
     */
    private ThekenAnsichtKonfiguration(final Parcel in) {

        this();

        if (in.readByte() == 1) {
            super.setId(in.readLong());
        }

        if (in.readByte() == 1) {
            super.setCreated(new Date(in.readLong()));
        }

        if (in.readByte() == 1) {
            super.setLocationId(in.readLong());
        }

        // No presence byte here: this single byte is the value itself, 1 for true and anything
        // else for false, matching writeToParcel.
        this.sichtbarFuerServicekraefte = in.readByte() == 1;

        if (in.readByte() == 1) {
            this.thekenAnsichtUUID = in.readString();
        }

        if (in.readByte() == 1) {
            this.thekenAnsichtPasswort = in.readString();
        }

        if (in.readByte() == 1) {
            this.thekenAnsichtSalt = in.readString();
        }

    }

    /**
     * Only keys with non-null values are read, so absent keys keep the defaults: null references
     * and false for the flag.
     */
    public static ThekenAnsichtKonfiguration fromJson(final JSONObject json) {
        ThekenAnsichtKonfiguration konfiguration = new ThekenAnsichtKonfiguration();

        try {

            if (!json.isNull("id")) {
                konfiguration.setId(json.getLong("id"));
            }

            if (!json.isNull("erstellung")) {
                Date date = null;
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").parse(json.getString("erstellung"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // date is still null when parsing failed, because the ParseException is only
                // printed, so a malformed erstellung gives created null without failing the whole
                // parse.
                konfiguration.setCreated(date);
            }

            if (!json.isNull("locationId")) {
                konfiguration.setLocationId(json.getLong("locationId"));
            }

            if (!json.isNull("sichtbarFuerServicekraefte")) {
                // getString also accepts a JSON boolean by turning it into text, so both true and
                // "true" give true. Any other text, such as "yes", gives false.
                konfiguration.sichtbarFuerServicekraefte = Boolean.parseBoolean(json.getString("sichtbarFuerServicekraefte"));
            }

            if (!json.isNull("thekenAnsichtUUID")) {
                konfiguration.thekenAnsichtUUID = json.getString("thekenAnsichtUUID");
            }

            if (!json.isNull("thekenAnsichtPasswort")) {
                konfiguration.thekenAnsichtPasswort = json.getString("thekenAnsichtPasswort");
            }

            if (!json.isNull("thekenAnsichtSalt")) {
                konfiguration.thekenAnsichtSalt = json.getString("thekenAnsichtSalt");
            }

        } catch (JSONException e) {
            // A JSONException, for example from a non-numeric id, discards the partly filled
            // object.
            konfiguration = null;
        }

        return konfiguration;
    }

    /**
     * The flag is written as a JSON boolean, which fromJson reads back through its string form.
     * Null strings and a null id or locationId are left out, because put removes a key given null.
     */
    @Override
    public final JSONObject toJson() {

        JSONObject json = new JSONObject();

        try {

            json.put("id", super.getId());
            if (super.getCreated() != null) {
                json.put("erstellung",
                        (new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ")).format(super.getCreated()));
            }
            json.put("locationId", super.getLocationId());
            json.put("sichtbarFuerServicekraefte", sichtbarFuerServicekraefte);
            json.put("thekenAnsichtUUID", thekenAnsichtUUID);
            json.put("thekenAnsichtPasswort", thekenAnsichtPasswort);
            json.put("thekenAnsichtSalt", thekenAnsichtSalt);
        } catch (JSONException e) {
            json = null;
        }

        return json;
    }

    // /////////////////////////////////////////////
    // ///////////////// Parcel ///////////////////
    // /////////////////////////////////////////////

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the exact sequence the private constructor reads. A Parcel carries no field names, so
     * this order is the only link between the two.
     */
    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        if (super.getId() != null) {
            out.writeByte((byte) 1);
            out.writeLong(super.getId());
        } else {
            out.writeByte((byte) 0);
        }

        if (super.getCreated() != null) {
            out.writeByte((byte) 1);
            out.writeLong(super.getCreated().getTime());
        } else {
            out.writeByte((byte) 0);
        }

        if (super.getLocationId() != null) {
            out.writeByte((byte) 1);
            out.writeLong(super.getLocationId());
        } else {
            out.writeByte((byte) 0);
        }

        if (this.sichtbarFuerServicekraefte) {
            out.writeByte((byte) 1);
        } else {
            out.writeByte((byte) 0);
        }

        if (this.thekenAnsichtUUID != null) {
            out.writeByte((byte) 1);
            out.writeString(this.thekenAnsichtUUID);
        } else {
            out.writeByte((byte) 0);
        }

        if (this.thekenAnsichtPasswort != null) {
            out.writeByte((byte) 1);
            out.writeString(this.thekenAnsichtPasswort);
        } else {
            out.writeByte((byte) 0);
        }

        if (this.thekenAnsichtSalt != null) {
            out.writeByte((byte) 1);
            out.writeString(this.thekenAnsichtSalt);
        } else {
            out.writeByte((byte) 0);
        }
    }

    /**
     * Android requires this static field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ThekenAnsichtKonfiguration> CREATOR = new ThekenAnsichtKonfigurationCreator();

}
