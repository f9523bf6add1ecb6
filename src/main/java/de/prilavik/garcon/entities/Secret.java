/*
 * Holds three strings and a creation time that exist here only in Parcel form, with no JSON
 * conversion. writeToParcel writes each value after a 1 or 0 presence byte, in the order secretId,
 * secretValue, secretKey, createdAt, and the private constructor reads them back in that same
 * order.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

/**
 * The Class Secret.
 * 
 */
public class Secret implements Parcelable, Serializable {

	private String secretId;
	private String secretValue;
	private String secretKey;
	private Date createdAt;

	// Methoden

	/**
	 * @see android.os.Parcelable.Creator
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Secret createFromParcel(Parcel parcel) {
			return new Secret(parcel);
		}

		public Secret[] newArray(int size) {
			return new Secret[size];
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
	public void writeToParcel(Parcel arg0, int arg1) {
		if (secretId != null) {
			arg0.writeByte((byte) 1);
			arg0.writeString(secretId);
		} else {
			arg0.writeByte((byte) 0);
		}

		if (secretValue != null) {
			arg0.writeByte((byte) 1);
			arg0.writeString(secretValue);
		} else {
			arg0.writeByte((byte) 0);
		}

		if (secretKey != null) {
			arg0.writeByte((byte) 1);
			arg0.writeString(secretKey);
		} else {
			arg0.writeByte((byte) 0);
		}

		if (createdAt != null) {
			arg0.writeByte((byte) 1);
			arg0.writeLong(createdAt.getTime());
		} else {
			arg0.writeByte((byte) 0);
		}
	}

	/**
	 * Ignores the marker and delegates to the private Parcel constructor.
	 */
	Secret(Parcel in, byte marker) {
		this(in);
	}

	/**
	 * Instantiates a new secret.
	 * 
	 * @param in
	 *            The Parcel.
	 */
	private Secret(Parcel in) {
		this();

		if (in.readByte() == 1) {
			secretId = in.readString();
		}

		if (in.readByte() == 1) {
			secretValue = in.readString();
		}

		if (in.readByte() == 1) {
			secretKey = in.readString();
		}

		if (in.readByte() == 1) {
			// createdAt comes back from epoch milliseconds, so it keeps the full precision it was
			// written with.
			createdAt = new Date(in.readLong());
		}
	}

	/**
	 * Instantiates a new secret.
	 */
	public Secret() {
		super();
	}
}
