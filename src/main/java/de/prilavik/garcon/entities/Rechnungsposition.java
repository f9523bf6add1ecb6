/*
 * Holds a line entry bound to a mandant, with a location text, a from/to date range, an amount and
 * an optional nested Rechnung. The entry converts to JSON with German keys and to and from an
 * Android Parcel. toJson embeds the Rechnung's own toJson under "rechnung". The Parcel form nests
 * it with writeParcelable and readParcelable, so the Rechnung's parcel layout becomes part of this
 * one. Writer and reader must keep the same field order, with a presence byte before each optional
 * value.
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
 * The Class Rechnungsposition.
 * 
 */
public class Rechnungsposition extends GarconMandantBoundBaseEntity implements Parcelable, Serializable {

	private String				location;
	/**
	 * The range bounds are optional and written independently, so either end may be missing in
	 * JSON or Parcel.
	 */
	private Date				fromDate;
	private Date				toDate;
	private BigDecimal			amount;
	private Rechnung			invoice;

	// Methoden
	/**
	 * Converts the current rechnungsposition to JSON.
	 * 
	 * @return The rechnungsposition converted to a JSON-Object.
	 */
	@Override
	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		// A JSONException from any put turns the whole result into null.
		try {
			// BaseEntity
			json.put("id", getId());
			if (getCreated() != null) {
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
				json.put("erstellung", df.format(getCreated()));
			}

			// GarconMandantBoundBaseEntity
			json.put("mandantId", getMandantId());

			// Rechnungsposition
			json.put("location", location);
			// Both range dates are formatted to the second with an offset, so sub-second parts are
			// dropped.
			if (fromDate != null) {
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
				json.put("vonDatum", df.format(fromDate));
			}
			if (toDate != null) {
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ssZ");
				json.put("bisDatum", df.format(toDate));
			}
			json.put("betrag", amount);
			if (invoice != null) {
				// The nested object comes from Rechnung.toJson, which returns null if its own
				// conversion fails.
				json.put("rechnung", invoice.toJson());
			}
		} catch (JSONException e) {
			json = null;
		}

		return json;
	}

	/**
	 * @see android.os.Parcelable.Creator
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Rechnungsposition createFromParcel(Parcel parcel) {
			return new Rechnungsposition(parcel);
		}

		public Rechnungsposition[] newArray(int size) {
			return new Rechnungsposition[size];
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
		// Order is id, created, mandantId, location, fromDate, toDate, amount, invoice, matching
		// the Parcel constructor.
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

		if (location != null) {
			dest.writeByte((byte) 1);
			dest.writeString(location);
		} else {
			dest.writeByte((byte) 0);
		}

		if (fromDate != null) {
			dest.writeByte((byte) 1);
			dest.writeLong(fromDate.getTime());
		} else {
			dest.writeByte((byte) 0);
		}

		if (toDate != null) {
			dest.writeByte((byte) 1);
			dest.writeLong(toDate.getTime());
		} else {
			dest.writeByte((byte) 0);
		}

		if (amount != null) {
			dest.writeByte((byte) 1);
			// The amount is written as its decimal string and parsed back with new BigDecimal,
			// which keeps value and scale.
			dest.writeString(amount.toString());
		} else {
			dest.writeByte((byte) 0);
		}

		if (invoice != null) {
			dest.writeByte((byte) 1);
			// writeParcelable records the class name before the Rechnung's own fields, so the
			// nested invoice carries its full parcel layout inside this one.
			dest.writeParcelable(invoice, flags);
		} else {
			dest.writeByte((byte) 0);
		}
	}

	/**
	 * Ignores the marker and delegates to the private Parcel constructor.
	 */
	Rechnungsposition(Parcel in, byte marker) {
		this(in);
	}

	/**
	 * Instantiates a new rechnungsposition.
	 * 
	 * @param in
	 *            The Parcel.
	 */
	private Rechnungsposition(Parcel in) {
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

		if (in.readByte() == 1) {
			location = in.readString();
		}

		if (in.readByte() == 1) {
			fromDate = new Date(in.readLong());
		}

		if (in.readByte() == 1) {
			toDate = new Date(in.readLong());
		}

		if (in.readByte() == 1) {
			amount = new BigDecimal(in.readString());
		}

		if (in.readByte() == 1) {
			// Rechnung's class loader is needed to resolve the class name stored by
			// writeParcelable.
			invoice = in.readParcelable(Rechnung.class.getClassLoader());
		}
	}

	/**
	 * Instantiates a new rechnungsposition.
	 */
	public Rechnungsposition() {
		super();
	}
}
