/*
 * Describes a table of a location. It holds a table number, an external number and an upper
 * external number, and a LocationScope placement. Optionally it also holds the full Location and
 * the table's order state as a nested TischExtBestellung. fromJson builds it from JSON, passing
 * the nested objects to Location.fromJson and TischExtBestellung.fromJson, and toJson mirrors
 * that. writeToParcel and the private Parcel constructor carry the same fields, each behind a
 * presence byte.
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

public class Tisch extends GarconLocationBoundBaseEntity implements Parcelable, Serializable {

    private String tischnummer;
    private String externeNummer;
    private LocationScope aufstellungsOrt;
    private String externeNummerBis;
    private Location location;
    private TischExtBestellung tischBestellung;

    // Package-private entry point for the creator
    Tisch(final Parcel in, final byte marker) {
        this(in);
    }

    public Tisch() {

    }

    /**
     * Reads nine presence-flagged fields in fixed order: id, created, locationId, tischnummer,
     * externeNummer, aufstellungsOrt, externeNummerBis, location, tischBestellung. This order must
     * match writeToParcel exactly, or every later value is misread.
     */
    private Tisch(final Parcel in) {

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
            this.tischnummer = in.readString();
        }

        if (in.readByte() == 1) {
            this.externeNummer = in.readString();
        }

        if (in.readByte() == 1) {
            // valueOf throws IllegalArgumentException for a name LocationScope does not declare.
            this.aufstellungsOrt = LocationScope.valueOf(in.readString());
        }

        if (in.readByte() == 1) {
            this.externeNummerBis = in.readString();
        }

        if (in.readByte() == 1) {
            // The class loaders let the Parcel instantiate the nested Parcelable types.
            this.location = in.readParcelable(Location.class.getClassLoader());
        }

        if (in.readByte() == 1) {
            this.tischBestellung = in.readParcelable(TischExtBestellung.class.getClassLoader());
        }
    }

    public final String getTischnummer() {
        return tischnummer;
    }

    public final LocationScope getAufstellungsOrt() {
        return aufstellungsOrt;
    }

    public final Location getLocation() {
        return location;
    }

    /**
     * The only setter for a field declared in this class. The other fields are set only by
     * fromJson or the Parcel constructor.
     */
    public final void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Null or missing keys are skipped, leaving the field null.
     */
    public static Tisch fromJson(final JSONObject json) {
        Tisch tisch = new Tisch();

        try {

            if (!json.isNull("id")) {
                tisch.setId(json.getLong("id"));
            }

            if (!json.isNull("erstellung")) {
                Date date = null;
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").parse(json.getString("erstellung"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // A malformed erstellung is only printed, so created becomes null while the rest
                // of the table still parses.
                tisch.setCreated(date);
            }

            if (!json.isNull("locationId")) {
                tisch.setLocationId(json.getLong("locationId"));
            }

            if (!json.isNull("tischnummer")) {
                tisch.tischnummer = json.getString("tischnummer");
            }

            if (!json.isNull("externeNummer")) {
                tisch.externeNummer = json.getString("externeNummer");
            }

            if (!json.isNull("aufstellungsOrt")) {
                // An unknown placement name throws IllegalArgumentException, which the catch below
                // does not handle because it only catches JSONException, so the exception leaves
                // this method.
                tisch.aufstellungsOrt = LocationScope.valueOf(json.getString("aufstellungsOrt"));
            }

            if (!json.isNull("externeNummerBis")) {
                tisch.externeNummerBis = json.getString("externeNummerBis");
            }

            if (!json.isNull("location")) {
                tisch.location = Location.fromJson(json.getJSONObject("location"));
            }

            if (!json.isNull("tischBestellung")) {
                // TischExtBestellung.fromJson returns null on its own JSONException, so this field
                // can end up null even though the key was present.
                tisch.tischBestellung = TischExtBestellung.fromJson(json.getJSONObject("tischBestellung"));
            }

        } catch (JSONException e) {

            // A JSONException anywhere, for example "location" holding a non-object, returns null
            // instead of a partial table.
            tisch = null;
        }

        return tisch;
    }

    /**
     * Nested objects are serialised by their own toJson. Because put removes a key given null, a
     * null string field, or a nested toJson that returned null, leaves that key out. Dates use the
     * seconds-precision text pattern and lose milliseconds.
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
            json.put("tischnummer", tischnummer);
            json.put("externeNummer", externeNummer);
            if (aufstellungsOrt != null) {
                json.put("aufstellungsOrt", aufstellungsOrt.name());
            }
            json.put("externeNummerBis", externeNummerBis);

            if (location != null) {
                json.put("location", location.toJson());
            }

            if (tischBestellung != null) {
                json.put("tischBestellung", tischBestellung.toJson());
            }

        } catch (JSONException e) {

            json = null;
        }

        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings are written as they are, the enum by name, and nested objects with writeParcelable
     * under the same flags, each after a 1 or 0 presence byte.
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

        if (this.tischnummer != null) {
            out.writeByte((byte) 1);
            out.writeString(this.tischnummer);
        } else {
            out.writeByte((byte) 0);
        }

        if (this.externeNummer != null) {
            out.writeByte((byte) 1);
            out.writeString(this.externeNummer);
        } else {
            out.writeByte((byte) 0);
        }

        if (this.aufstellungsOrt != null) {
            out.writeByte((byte) 1);
            out.writeString(this.aufstellungsOrt.name());
        } else {
            out.writeByte((byte) 0);
        }

        if (this.externeNummerBis != null) {
            out.writeByte((byte) 1);
            out.writeString(this.externeNummerBis);
        } else {
            out.writeByte((byte) 0);
        }

        if (this.location != null) {
            out.writeByte((byte) 1);
            out.writeParcelable(this.location, flags);
        } else {
            out.writeByte((byte) 0);
        }

        if (this.tischBestellung != null) {
            out.writeByte((byte) 1);
            out.writeParcelable(this.tischBestellung, flags);
        } else {
            out.writeByte((byte) 0);
        }
    }

    /**
     * Android requires this static field to rebuild Tisch objects from a Parcel.
     */
    public static final Parcelable.Creator<Tisch> CREATOR = new TischCreator();

}
