/*
 * Holds a fixed set of optional text and date values and moves them through an Android Parcel
 * field by field. writeToParcel emits, for each field in declaration order, a presence byte of 1
 * followed by the value, or a byte of 0 alone. The private parcel constructor reads that sequence
 * back in the same order, and both CREATOR's createFromParcel and the (Parcel, byte) constructor
 * lead to it. Nothing but the shared field order ties writer and reader together, so that order is
 * the whole wire format: moving, adding or retyping a field in one method without the other shifts
 * every later read.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;

public class PaymentRegistrationLog extends java.lang.Object implements android.os.Parcelable, java.io.Serializable
{

	///////////////////////////////////////////////////////////////////////
	// NON-STATIC MEMBERS
	///////////////////////////////////////////////////////////////////////

	private String text01;
	private String text02;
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
	/**
	 * The first of three dates, placed between text12 and text13 in both parcel methods. It
	 * travels as epoch milliseconds from getTime, so the restored value is a new Date for the same
	 * instant.
	 */
	private java.util.Date date01;
	private String text13;
	private String text14;
	private String text15;
	private String text16;
	private String text17;
	private String text18;
	private String text19;
	private String text20;
	/**
	 * Second date, between text20 and text21 in the parcel sequence.
	 */
	private java.util.Date date02;
	private String text21;
	private String text22;
	private String text23;
	private String text24;
	private String text25;
	private String text26;
	private String text27;
	private String text28;
	private String text29;
	private String text30;
	/**
	 * Third date, followed only by text31, which is the last entry written and read.
	 */
	private java.util.Date date03;
	private String text31;


	///////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS AND CREATORS
	///////////////////////////////////////////////////////////////////////

	public PaymentRegistrationLog()
	{
		// Every field starts out null here, and the parcel constructor relies on that: a field
		// whose presence byte is not 1 is never assigned and keeps this null.
		super();
	}

	/*
	 *
	 * Implementation for Parcelable interface
	 *
	 */
	PaymentRegistrationLog(android.os.Parcel in, byte marker) {
		// The marker argument is never read. This path consumes the parcel exactly as
		// createFromParcel does, starting at text01's presence byte.
		this(in);
	}

	private PaymentRegistrationLog(android.os.Parcel in)
	{
		// Runs the no-argument constructor first so the superclass is set up before any field is
		// filled from the parcel.
		this();

		// A value follows only when the byte equals 1, so any other byte counts as absent and
		// nothing more is consumed. Example: for text01 null and text02 "x", the stream starts 0,
		// 1, "x", and the first block reads only the 0.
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
			// The long read here is the getTime value written for date01, so a date written as
			// 1000 ms comes back as new Date(1000).
			this.date01 = new java.util.Date(in.readLong());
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
			this.date02 = new java.util.Date(in.readLong());
		}

		if (in.readByte() == 1)
		{
			this.text21 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.text22 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.text23 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.text24 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.text25 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.text26 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.text27 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.text28 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.text29 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.text30 = in.readString();
		}

		if (in.readByte() == 1)
		{
			this.date03 = new java.util.Date(in.readLong());
		}

		// After this block the parcel position sits just past text31, which is where writeToParcel
		// stops writing. Any data that follows in the same parcel belongs to the caller.
		if (in.readByte() == 1)
		{
			this.text31 = in.readString();
		}
	}

	/**
	 * Android finds this public static field by name when it rebuilds the object. The creator
	 * reads straight from text01's presence byte, with no leading class name.
	 */
	public static final android.os.Parcelable.Creator CREATOR = new PaymentRegistrationLogCreator();

	@Override
	public int describeContents()
	{
		// Returns 0 because only bytes, strings and longs are written, so no file descriptors need
		// flagging.
		return 0;
	}

	@Override
	public void writeToParcel(android.os.Parcel out, int flags)
	{
		// Writes all 34 fields as presence byte plus optional value, in the order the parcel
		// constructor reads them. The flags argument is not consulted, since no nested Parcelable
		// is written.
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

		// A date is written as its millisecond long, which the reader wraps in a new Date.
		if (this.date01 != null)
		{
			out.writeByte((byte)1);
			out.writeLong(this.date01.getTime());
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

		if (this.date02 != null)
		{
			out.writeByte((byte)1);
			out.writeLong(this.date02.getTime());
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

		if (this.text22 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text22);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text23 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text23);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text24 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text24);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text25 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text25);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text26 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text26);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text27 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text27);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text28 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text28);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text29 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text29);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.text30 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text30);
		}
		else
		{
			out.writeByte((byte)0);
		}

		if (this.date03 != null)
		{
			out.writeByte((byte)1);
			out.writeLong(this.date03.getTime());
		}
		else
		{
			out.writeByte((byte)0);
		}

		// text31 is the last entry, and the reader's final block consumes it. Any new field
		// appended here needs a matching block at the end of the parcel constructor.
		if (this.text31 != null)
		{
			out.writeByte((byte)1);
			out.writeString(this.text31);
		}
		else
		{
			out.writeByte((byte)0);
		}
	}

	/**
	 * Kept private, so code elsewhere reaches it only through CREATOR.
	 */
	private static class PaymentRegistrationLogCreator implements android.os.Parcelable.Creator<PaymentRegistrationLog>
	{
		public PaymentRegistrationLog createFromParcel(Parcel in)
		{
			// The private parcel constructor expects the stream to sit at text01's presence byte.
			return new PaymentRegistrationLog(in);
		}

		public PaymentRegistrationLog[] newArray(int size)
		{
			// Returns an array of nulls of the requested length. Android fills the slots when it
			// unparcels arrays of this type.
			return new PaymentRegistrationLog[size];
		}
	}
}
