/*
 * Holds an image record's blob key, kind, source, name, pixel size, serving URL and owning
 * Mandant, on top of the inherited id and creation date. toJson turns it into JSON, and a Parcel
 * carries it across process boundaries. The private constructor reads back exactly what
 * writeToParcel writes. Each nullable field travels as a presence byte (1 or 0), and its value
 * follows only when that byte is 1. Height and width are written bare, so both methods must keep
 * the same field order.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GarconImage extends GarconBaseEntity implements Parcelable, Serializable {

    /**
     * Android's Parcelable machinery looks up this public static field by name when it rebuilds
     * instances from a Parcel.
     */
    public static final Creator CREATOR = new GarconImageCreator();
    private String blobKey;
    private ImageKind verwendung;
    private LayoutSource herkunft;
    private String name;
    private int height;
    private int width;
    private String servingUrl;
    private Mandant mandant;

    // Lets the creator reach the private parcel constructor.
    GarconImage(Parcel in, byte marker) {
        this(in);
    }

    public GarconImage() {
        super();
    }

    private GarconImage(Parcel in) {
        this();
        // Each readByte consumes the presence flag that writeToParcel wrote before the field; a 0
        // skips the value, so the field stays null.
        if (in.readByte() == 1)
            setId(in.readLong());
        if (in.readByte() == 1)
            setCreated(new Date(in.readLong()));
        if (in.readByte() == 1)
            blobKey = in.readString();
        // valueOf needs the exact constant name written by name(), and an unknown name throws
        // IllegalArgumentException.
        if (in.readByte() == 1)
            verwendung = ImageKind.valueOf(in.readString());
        if (in.readByte() == 1)
            herkunft = LayoutSource.valueOf(in.readString());
        if (in.readByte() == 1)
            name = in.readString();
        // No flag comes before the two ints, matching the bare writeInt calls, so an unset size
        // arrives as 0.
        height = in.readInt();
        width = in.readInt();
        if (in.readByte() == 1)
            servingUrl = in.readString();
        if (in.readByte() == 1)
            mandant = in.readParcelable(Mandant.class.getClassLoader());
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", getId());
            // The Z pattern appends the numeric zone offset, such as +0100, so the text fixes the
            // instant even though formatting uses the default time zone.
            if (getCreated() != null)
                json.put("erstellung", new SimpleDateFormat(
                        "yyyy-MM-dd-HH:mm:ssZ").format(getCreated()));
            // Android's JSONObject removes a key that is put with null, so a null blobKey, name or
            // servingUrl is simply absent from the output.
            json.put("blobKey", blobKey);
            if (verwendung != null)
                json.put("verwendung", verwendung.name());
            if (herkunft != null)
                json.put("herkunft", herkunft.name());
            json.put("name", name);
            json.put("height", height);
            json.put("width", width);
            json.put("servingUrl", servingUrl);
            if (mandant != null)
                json.put("mandant", mandant.toJson());
        } catch (JSONException e) {
            // Any JSONException makes the whole result null, so callers must check for null rather
            // than expect a partial object.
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
            // The date travels as epoch milliseconds, so the time zone plays no part in the
            // parcel.
            dest.writeLong(getCreated().getTime());
        } else {
            dest.writeByte((byte) 0);
        }
        if (blobKey != null) {
            dest.writeByte((byte) 1);
            dest.writeString(blobKey);
        } else {
            dest.writeByte((byte) 0);
        }
        if (verwendung != null) {
            dest.writeByte((byte) 1);
            dest.writeString(verwendung.name());
        } else {
            dest.writeByte((byte) 0);
        }
        if (herkunft != null) {
            dest.writeByte((byte) 1);
            dest.writeString(herkunft.name());
        } else {
            dest.writeByte((byte) 0);
        }
        if (name != null) {
            dest.writeByte((byte) 1);
            dest.writeString(name);
        } else {
            dest.writeByte((byte) 0);
        }
        dest.writeInt(height);
        dest.writeInt(width);
        if (servingUrl != null) {
            dest.writeByte((byte) 1);
            dest.writeString(servingUrl);
        } else {
            dest.writeByte((byte) 0);
        }
        if (mandant != null) {
            dest.writeByte((byte) 1);
            // writeParcelable stores the Mandant's class name with its data, and the reader
            // resolves that name through Mandant's class loader.
            dest.writeParcelable(mandant, flags);
        } else {
            dest.writeByte((byte) 0);
        }
    }
}
