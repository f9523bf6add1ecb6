/*
 * Keeps a table's order state: whether it is open, the id and time of the last action, the opening
 * time and a list of Bestellung entries. fromJson, toJson and a Parcel pair convert it as in the
 * other entities, and the Parcel pair must read and write fields in the same order. The
 * no-argument constructor creates the list empty. fromJson and readTypedList in the Parcel
 * constructor then fill it in place instead of replacing it.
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

/**
 * Order state of a table. It extends GarconBaseEntity directly and has no locationId, so neither
 * the parcel nor the JSON form includes one.
 */
public class TischExtBestellung extends GarconBaseEntity implements Parcelable,
        Serializable {

    private boolean offen;
    private String letzteAktionID;
    private Date letzteAktion;
    private Date geoeffnet;

    /**
     * Assigned only in the constructor. After a Parcel round trip, an empty list and one written
     * as absent both come back empty.
     */
    private List<Bestellung> bestellungen;

    // Package-private entry point for the creator
    TischExtBestellung(final Parcel in, final byte marker) {
        this(in);
    }

    public TischExtBestellung() {
        // The list must exist before the Parcel constructor or fromJson runs, since both add into
        // it.
        this.bestellungen = new ArrayList<Bestellung>();
    }

    /**
     * Reads id, created, the offen byte, letzteAktionID, letzteAktion, geoeffnet, then the order
     * list. offen has no presence byte, so its single byte is the value, 1 meaning open.
     */
    private TischExtBestellung(final Parcel in) {

        this();

        if (in.readByte() == 1) {
            super.setId(in.readLong());
        }

        if (in.readByte() == 1) {
            super.setCreated(new Date(in.readLong()));
        }

        this.offen = in.readByte() == 1;

        if (in.readByte() == 1) {
            this.letzteAktionID = in.readString();
        }

        if (in.readByte() == 1) {
            this.letzteAktion = new Date(in.readLong());
        }

        if (in.readByte() == 1) {
            this.geoeffnet = new Date(in.readLong());
        }

        if (in.readByte() == 1) {
            // readTypedList fills the existing list using Bestellung.CREATOR. With a 0 flag the
            // list stays empty.
            in.readTypedList(this.bestellungen, Bestellung.CREATOR);
        }
    }

    /**
     * Absent or null keys leave the defaults: null fields, false for offen and an empty list.
     */
    public static TischExtBestellung fromJson(final JSONObject json) {
        TischExtBestellung tischBestellung = new TischExtBestellung();

        try {

            if (!json.isNull("id")) {
                tischBestellung.setId(json.getLong("id"));
            }

            if (!json.isNull("erstellung")) {

                Date date = null;
                try {
                    date = (new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ"))
                            .parse(json.getString("erstellung"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                tischBestellung.setCreated(date);
            }

            if (!json.isNull("offen")) {
                // getString turns a JSON boolean into text, so true and "true" both set offen. Any
                // other text leaves it false.
                tischBestellung.offen = Boolean.parseBoolean(json.getString("offen"));
            }

            if (!json.isNull("letzteAktionID")) {
                tischBestellung.letzteAktionID = json.getString("letzteAktionID");
            }

            if (!json.isNull("letzteAktion")) {

                Date date = null;
                try {
                    date = (new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ"))
                            .parse(json.getString("letzteAktion"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // An unparseable letzteAktion or geoeffnet is printed and stored as null, so a
                // present key does not guarantee a value.
                tischBestellung.letzteAktion = date;
            }

            if (!json.isNull("geoeffnet")) {

                Date date = null;
                try {
                    date = (new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ"))
                            .parse(json.getString("geoeffnet"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                tischBestellung.geoeffnet = date;
            }

            if (!json.isNull("bestellungen")) {
                JSONArray bestellungenJson = json.getJSONArray("bestellungen");
                // Entries are appended in array order. An array of two objects yields two
                // Bestellung entries, index 0 first.
                for (int i = 0; i < bestellungenJson.length(); i++) {
                    tischBestellung.bestellungen.add(Bestellung.fromJson(bestellungenJson
                            .getJSONObject(i)));
                }
            }

        } catch (JSONException e) {

            // Any JSONException, including one from reading a nested array element, discards the
            // whole object.
            tischBestellung = null;
        }

        return tischBestellung;
    }

    /**
     * Writes offen as a JSON boolean and timestamps in the yyyy-MM-dd-HH:mm:ssZ text pattern,
     * dropping milliseconds. The order list is written as an array in list order, an empty array
     * when there are no orders, so fromJson can read it back.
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
            json.put("offen", offen);
            json.put("letzteAktionID", letzteAktionID);
            if (letzteAktion != null) {
                json.put("letzteAktion",
                        (new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ")).format(letzteAktion));
            }
            if (geoeffnet != null) {
                json.put("geoeffnet",
                        (new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ")).format(geoeffnet));
            }

            if (bestellungen != null) {
                JSONArray bestellungenJson = new JSONArray();
                for (int i = 0; i < bestellungen.size(); i++) {
                    bestellungenJson.put(bestellungen.get(i).toJson());
                }
                json.put("bestellungen", bestellungenJson);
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
     * Dates are written as epoch milliseconds, so the Parcel keeps the precision the JSON text
     * loses.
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

        if (this.offen) {
            out.writeByte((byte) 1);
        } else {
            out.writeByte((byte) 0);
        }

        if (this.letzteAktionID != null) {
            out.writeByte((byte) 1);
            out.writeString(this.letzteAktionID);
        } else {
            out.writeByte((byte) 0);
        }

        if (this.letzteAktion != null) {
            out.writeByte((byte) 1);
            out.writeLong(this.letzteAktion.getTime());
        } else {
            out.writeByte((byte) 0);
        }

        if (this.geoeffnet != null) {
            out.writeByte((byte) 1);
            out.writeLong(this.geoeffnet.getTime());
        } else {
            out.writeByte((byte) 0);
        }

        // An empty list is written as absent, as only the 0 byte with no count. The reader then
        // keeps its fresh empty list, so the outcome is the same.
        if (this.bestellungen != null && !this.bestellungen.isEmpty()) {
            out.writeByte((byte) 1);
            out.writeTypedList(this.bestellungen);
        } else {
            out.writeByte((byte) 0);
        }
    }

    /**
     * Android requires this static field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<TischExtBestellung> CREATOR = new TischExtBestellungCreator();
}
