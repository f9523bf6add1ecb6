/*
 * Holds invoice fields bound to a mandant and converts them to a JSON object with German keys, and
 * to and from an Android Parcel. JSON goes in one direction only, since there is no fromJson.
 * writeToParcel and the private Parcel constructor share a fixed field order in which each
 * optional value is preceded by a 1 or 0 presence byte, so a new field must be added at the same
 * position in both. The two booleans are stored as single bytes, and the amount travels as a
 * decimal string.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class Rechnung.
 * 
 */
public class Rechnung extends GarconMandantBoundBaseEntity implements Parcelable, Serializable {

	private boolean sentForCollection;
	private boolean paid;
	/**
	 * Kept as BigDecimal so the amount keeps its exact decimal digits and scale through both JSON
	 * and Parcel.
	 */
	private BigDecimal sum;
	private String currency;
	/**
	 * A separate date from the base creation time, written under "datum" with the same pattern.
	 */
	private Date date;
	private String invoiceNumber;
	private String downloadKey;

    // Methoden
    /**
     * Converts the current rechnung to JSON.
     *
     * @return The rechnung converted to a JSON-Object.
     */
    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        // Any JSONException from a put discards the partial object and returns null.
        try {
            // BaseEntity
            json.put("id", getId());
            if (getCreated() != null) {
                // Each call creates its own SimpleDateFormat, so no formatter instance is shared
                // between calls.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
                json.put("erstellung", df.format(getCreated()));
            }

            // GarconMandantBoundBaseEntity
            json.put("mandantId", getMandantId());

            // Rechnung
            json.put("einzugVeranlasst", sentForCollection);
            json.put("bezahlt", paid);
            // The BigDecimal goes in as a Number object, not as a string.
            json.put("summe", sum);
            json.put("waehrung", currency);
            // The date is written only when set, and only to the second, so milliseconds are lost.
            if (date != null) {
            	DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
                json.put("datum", df.format(date));
            }
            json.put("rechnungsnummer", invoiceNumber);
            json.put("downloadKey", downloadKey);
        } catch (JSONException e) {
            json = null;
        }

        return json;
    }

	/**
	 * @see android.os.Parcelable.Creator
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Rechnung createFromParcel(Parcel parcel) {
			return new Rechnung(parcel);
		}

		public Rechnung[] newArray(int size) {
			return new Rechnung[size];
		}
	};

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is id, created, mandantId, two flag bytes, sum, currency, date,
        // invoiceNumber, downloadKey, and the Parcel constructor must read it the same way.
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

        if (getMandantId() != null) {
            dest.writeByte((byte) 1);
            dest.writeLong(getMandantId());
        } else {
            dest.writeByte((byte) 0);
        }

        // Booleans take one byte each with no presence flag.
        if (sentForCollection) {
            dest.writeByte((byte) 1);
        } else {
            dest.writeByte((byte) 0);
        }

        if (paid) {
            dest.writeByte((byte) 1);
        } else {
            dest.writeByte((byte) 0);
        }

        if (sum != null) {
        	dest.writeByte((byte) 1);
        	// toString keeps the scale, so 12.50 comes back with scale 2. It may use exponent
        	// notation such as 1E+3, which the BigDecimal string constructor parses back to the
        	// same value.
        	dest.writeString(sum.toString());
        } else {
            dest.writeByte((byte) 0);
        }

        if (currency != null) {
        	dest.writeByte((byte) 1);
        	dest.writeString(currency);
        } else {
            dest.writeByte((byte) 0);
        }

        if (date != null) {
        	dest.writeByte((byte) 1);
        	// Dates travel as epoch milliseconds here, so unlike the JSON form they keep full
        	// precision.
        	dest.writeLong(date.getTime());
        } else {
            dest.writeByte((byte) 0);
        }

        if (invoiceNumber != null) {
        	dest.writeByte((byte) 1);
        	dest.writeString(invoiceNumber);
        } else {
            dest.writeByte((byte) 0);
        }

        if (downloadKey != null) {
        	dest.writeByte((byte) 1);
        	dest.writeString(downloadKey);
        } else {
            dest.writeByte((byte) 0);
        }
    }

    /**
     * Ignores the marker and delegates to the private Parcel constructor.
     */
    Rechnung(Parcel in, byte marker) {
        this(in);
    }

    /**
     * Instantiates a new rechnung.
     *
     * @param in
     *            The Parcel.
     */
    private Rechnung(Parcel in) {
        // this() runs first so the base-class constructor sets up the object before the fields are
        // overwritten.
        this();

        if (in.readByte() == 1) {
            setId(in.readLong());
        }

        if (in.readByte() == 1) {
            setCreated(new Date(in.readLong()));
        }

        if (in.readByte() == 1) {
            setMandantId(in.readLong());
        }

        sentForCollection = in.readByte() == 1;

        paid = in.readByte() == 1;

        if (in.readByte() == 1) {
        	// Rebuilds the exact BigDecimal from the string written in writeToParcel.
        	sum = new BigDecimal(in.readString());
        }

        if (in.readByte() == 1) {
        	currency = in.readString();
        }

        if (in.readByte() == 1) {
        	date = new Date(in.readLong());
        }

        if (in.readByte() == 1) {
        	invoiceNumber = in.readString();
        }

        if (in.readByte() == 1) {
        	downloadKey = in.readString();
        }
    }

    /**
     * Instantiates a new rechnung.
     */
    public Rechnung() {
        super();
    }
}
