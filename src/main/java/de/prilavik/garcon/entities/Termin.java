/*
 * Holds a scheduled entry with a name, start and end time, a SessionState type and an optional
 * Event, and is tied to a location through its base class. toJson renders it as JSON.
 * writeToParcel sends it between Android components, putting a presence byte before each nullable
 * field. The private Parcel constructor, which the package-private marker constructor forwards to,
 * reads those fields back in the same order. Writer and reader must change together, because a
 * field added to only one of them shifts every later read.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Termin extends GarconLocationBoundBaseEntity implements Parcelable,
        Serializable {

    private String name;
    private Date start;
    private Date ende;
    private SessionState typ;
    private Event event;

    // Package-private entry point for the creator
    Termin(final Parcel in, final byte marker) {
        this(in);
    }

    public Termin() {
    }

    /**
     * Reads eight presence-flagged fields in writeToParcel's order: id, created, locationId,
     * start, ende, typ, name, event. A 0 byte leaves the field null, and a 1 byte is followed by
     * the value.
     */
    private Termin(final Parcel in) {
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
            start = new Date(in.readLong());
        }

        if (in.readByte() == 1) {
            ende = new Date(in.readLong());
        }

        if (in.readByte() == 1) {
            // typ travels as its enum name, and a name SessionState does not declare makes valueOf
            // throw IllegalArgumentException.
            typ = SessionState.valueOf(in.readString());
        }

        if (in.readByte() == 1) {
            name = in.readString();
        }

        if (in.readByte() == 1) {
            // Event's class loader is passed so the nested Parcelable can be instantiated.
            event = in.readParcelable(Event.class.getClassLoader());
        }
    }

    /**
     * Timestamps become text in the pattern yyyy-MM-dd-HH:mm:ssZ using the default time zone, so
     * milliseconds are dropped. A JSONException returns null rather than a partial object.
     * org.json's put removes a key given null, so a null id, locationId or name is simply absent.
     */
    @Override
    public final JSONObject toJson() {

        JSONObject json = new JSONObject();

        try {

            json.put("id", super.getId());
            if (super.getCreated() != null) {
                json.put("erstellung",
                        new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").format(super.getCreated()));
            }
            json.put("locationId", super.getLocationId());
            if (start != null) {
                json.put("start",
                        new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").format(start));
            }
            if (ende != null) {
                json.put("ende",
                        new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ").format(ende));
            }
            if (typ != null) {
                json.put("typ", typ.name());
            }
            json.put("name", name);
            if (event != null) {
                json.put("event", event.toJson());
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
     * Dates are written as epoch milliseconds via getTime, so unlike the JSON form they keep full
     * precision. Each field is preceded by 1 when present or 0 when null.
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

        if (this.start != null) {
            out.writeByte((byte) 1);
            out.writeLong(this.start.getTime());
        } else {
            out.writeByte((byte) 0);
        }

        if (this.ende != null) {
            out.writeByte((byte) 1);
            out.writeLong(this.ende.getTime());
        } else {
            out.writeByte((byte) 0);
        }

        if (this.typ != null) {
            out.writeByte((byte) 1);
            out.writeString(this.typ.name());
        } else {
            out.writeByte((byte) 0);
        }

        if (this.name != null) {
            out.writeByte((byte) 1);
            out.writeString(this.name);
        } else {
            out.writeByte((byte) 0);
        }

        if (event != null) {
            out.writeByte((byte) 1);
            out.writeParcelable(event, flags);
        } else {
            out.writeByte((byte) 0);
        }
    }

    /**
     * Android requires this static field to rebuild Termin objects from a Parcel.
     */
    public static final Parcelable.Creator<Termin> CREATOR = new TerminCreator();
}
