/*
 * Carries a connector's status snapshot: whether it has a configuration, whether it is online, a
 * device status string and the last presence timestamp kept as plain text. It goes into a Parcel,
 * for instance nested inside LocationClient, and into JSON for the server; no JSON reader is
 * defined here. In the Parcel the two booleans take one byte each with no presence flag, while id,
 * creation time and both strings are each preceded by a presence byte, and the private constructor
 * reads that same sequence.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationTempDaten extends GarconBaseEntity implements Parcelable, Serializable {

    private boolean connectorHasConfiguration;
    private String deviceStatus;
    private boolean connectorOnline;
    private String lastPresenceTimestamp;

    /**
     * Package-private route to the private Parcel constructor; the extra byte only distinguishes
     * the signatures.
     */
    LocationTempDaten(Parcel in, byte unused) {
        this(in);
    }

    public LocationTempDaten() {
    }

    private LocationTempDaten(Parcel in) {
        this();
        if (in.readByte() == 1) {
            this.setId(in.readLong());
        }

        if (in.readByte() == 1) {
            this.setCreated(new Date(in.readLong()));
        }

        // This byte is the value itself, not a presence flag, so exactly one byte is consumed here
        // whether the value is true or false.
        this.connectorHasConfiguration = in.readByte() == 1;

        if (in.readByte() == 1) {
            this.deviceStatus = in.readString();
        }

        this.connectorOnline = in.readByte() == 1;

        if (in.readByte() == 1) {
            this.lastPresenceTimestamp = in.readString();
        }
    }

    //region Json
    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", this.getId());

            if(this.getCreated() != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
                json.put("erstellung", formatter.format(this.getCreated()));
            }
            json.put("connectorHasConfiguration", this.connectorHasConfiguration);
            // The JSON key differs from the field name; a null status or timestamp leaves its key
            // out, because put removes keys with null values.
            json.put("geraeteStatus", this.deviceStatus);
            json.put("connectorOnline", this.connectorOnline);
            json.put("lastPresenceTimestamp", this.lastPresenceTimestamp);
        } catch(JSONException e) {
            // Any JSONException turns the whole result into null rather than a partial object.
            json = null;
        }
        return json;
    }
    //endregion

    //region Parcelable
    public static final Creator CREATOR = new LocationTempDatenCreator();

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

        // Written as a value byte, 1 for true and 0 for false, mirroring the read in the Parcel
        // constructor; connectorOnline below follows the same rule.
        if (this.connectorHasConfiguration) {
            dest.writeByte((byte) 1);
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.deviceStatus != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.deviceStatus);
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.connectorOnline) {
            dest.writeByte((byte) 1);
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.lastPresenceTimestamp != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.lastPresenceTimestamp);
        } else {
            dest.writeByte((byte) 0);
        }
    }
    //endregion
}
