/*
 * Carries 21 optional texts and 3 optional dates through an Android Parcel, using the same
 * per-field scheme as its sibling log entity. writeToParcel writes a presence byte of 1 followed
 * by the value, or 0 alone, for each field in declaration order, and the private parcel
 * constructor reads that sequence back. CREATOR and the (Parcel, byte) constructor both lead to
 * that reader. The field order here differs from the sibling class, since date01 comes right after
 * text02, so the two formats cannot be read by each other's code.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;

public class PaymentTransactionLog extends java.lang.Object implements android.os.Parcelable, java.io.Serializable
{

	///////////////////////////////////////////////////////////////////////
	// NON-STATIC MEMBERS
	///////////////////////////////////////////////////////////////////////

	private String text01;
	private String text02;
	/**
	 * Second field in parcel order, after text01 and text02. Like the other dates, it travels as
	 * epoch milliseconds.
	 */
	private java.util.Date date01;
	private String text03;
	private String text04;
	private String text05;
	private String text06;
	private String text07;
	private String text08;
	private String text09;
	private String text10;
	private String text11;
	private String text12;
	private String text13;
	private String text14;
	private String text15;
	/**
	 * Sits between text15 and text16 in both parcel methods.
	 */
	private java.util.Date date02;
	private String text16;
	private String text17;
	private String text18;
	private String text19;
	private String text20;
	private String text21;
	/**
	 * The last field written and read, so the parcel ends with this date's presence byte and, when
	 * set, its long.
	 */
	private java.util.Date date03;


	///////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS AND CREATORS
	///////////////////////////////////////////////////////////////////////

	public PaymentTransactionLog()
	{
		super();
	}

	/*
	 *
	 * Implementation for Parcelable interface
	 *
	 */
	PaymentTransactionLog(android.os.Parcel in, byte marker) {
		// The marker is ignored. Reading starts at text01's presence byte, just as in
		// createFromParcel.
		this(in);
	}

	private PaymentTransactionLog(android.os.Parcel in)
	{
		// Fields default to null, so any field whose presence byte is not 1 stays null after
		// reading.
		this();

		// Each block consumes one presence byte and then a value only when that byte equals 1.
		// With all 24 fields null the stream is 24 zero bytes and nothing else.
		if (in.readByte() == 1)
		{
			this.text01 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.text02 = in.readString();
		}

		if (in.readByte() == 1)
		{
			// Rebuilds the date from the getTime long that writeToParcel stored, so the instant is
			// the same but the Date object is new.
			this.date01 = new java.util.Date(in.readLong());
		}

		if (in.readByte() == 1)
		{
			this.text03 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.text04 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.text05 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.text06 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.text07 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.text08 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.text09 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.text10 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.text11 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.text12 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.text13 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.text14 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.text15 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.date02 = new java.util.Date(in.readLong());
		}

		if (in.readByte() == 1)
		{
			this.text16 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.text17 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.text18 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.text19 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.text20 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.text21 = in.readString();
		}

		if (in.readByte() == 1)
		{
			// Final read. The parcel position ends right after date03's data, matching where
			// writeToParcel stops.
			this.date03 = new java.util.Date(in.readLong());
		}
	}

	/**
	 * Android reads this public static field by name. Its creator starts reading at the first
	 * presence byte, with no class-name prefix.
	 */
	public static final android.os.Parcelable.Creator CREATOR = new PaymentTransactionLogCreator();

	@Override
	public int describeContents()
	{
		// Returns 0 because only bytes, strings and longs are written, with no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(android.os.Parcel out, int flags)
	{
		// Writes the 24 fields in declaration order as presence byte plus optional value. The
		// flags argument is unused because nothing nested is parcelled.
		if (this.text01 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text01);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text02 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text02);
		}
		else
		{
			out.writeByte((byte)0);
		}

		// Writes date01 as its millisecond long. The reader's third block expects it exactly here.
		if (this.date01 != null)
		{
			out.writeByte((byte)1);
			out.writeLong(this.date01.getTime());
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text03 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text03);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text04 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text04);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text05 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text05);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text06 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text06);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text07 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text07);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text08 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text08);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text09 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text09);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text10 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text10);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text11 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text11);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text12 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text12);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text13 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text13);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text14 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text14);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text15 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text15);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.date02 != null)
		{
			out.writeByte((byte)1);
			out.writeLong(this.date02.getTime());
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text16 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text16);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text17 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text17);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text18 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text18);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text19 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text19);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text20 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text20);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text21 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text21);
		}
		else
		{
			out.writeByte((byte)0);
		}

		// date03 ends the stream, and a field added after it needs a matching read after the
		// constructor's last block.
		if (this.date03 != null)
		{
			out.writeByte((byte)1);
			out.writeLong(this.date03.getTime());
		}
		else
		{
			out.writeByte((byte)0);
		}
	}

	private static class PaymentTransactionLogCreator implements android.os.Parcelable.Creator<PaymentTransactionLog>
	{
		public PaymentTransactionLog createFromParcel(Parcel in)
		{
			// Delegates to the private parcel constructor, which consumes the whole 24-field
			// sequence.
			return new PaymentTransactionLog(in);
		}

		public PaymentTransactionLog[] newArray(int size)
		{
			// Returns an array of nulls of the given length, for Android's array unparcelling.
			return new PaymentTransactionLog[size];
		}
	}
}
