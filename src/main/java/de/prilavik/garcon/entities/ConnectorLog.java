/*
 * Records one logged connector operation: descriptive strings, a status code, start and end times,
 * a duration in milliseconds and a note. It does not extend the base entity and has no JSON form;
 * it only travels through an Android Parcel. writeToParcel and the private parcel constructor
 * share one field order. A presence byte comes before each string and date, and none comes before
 * the two ints.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

public class ConnectorLog implements Parcelable, Serializable {

	/**
	 * Lets same-package code build a log from a parcel while the one-argument constructor stays
	 * private; the marker is unused.
	 */
	ConnectorLog(Parcel in, byte marker) {
		this(in);
	}

	private ConnectorLog(Parcel in) {

		this();
		if (in.readByte() == 1) {
			title = in.readString();
		}
		if (in.readByte() == 1) {
			source = in.readString();
		}
		if (in.readByte() == 1) {
			target = in.readString();
		}
		if (in.readByte() == 1) {
			action = in.readString();
		}
		if (in.readByte() == 1) {
			status = in.readString();
		}
		// statusCode and durationMs are read without a presence byte, so an unset value on the
		// writing side arrives as 0.
		statusCode = in.readInt();
		if (in.readByte() == 1) {
			// Times are rebuilt from epoch milliseconds only when flagged, so a null time on the
			// writing side stays null here instead of becoming the epoch.
			startTime = new Date(in.readLong());
		}
		if (in.readByte() == 1) {
			endTime = new Date(in.readLong());
		}
		if (in.readByte() == 1) {
			details = in.readString();
		}
		if (in.readByte() == 1) {
			user = in.readString();
		}
		durationMs = in.readInt();
		if (in.readByte() == 1) {
			note = in.readString();
		}

	}

	public static final Parcelable.Creator CREATOR = new ConnectorLogCreator();

	private String title;

	private String source;

	private String target;

	private String action;

	private String status;

	private int statusCode;

	private Date startTime;

	private Date endTime;

	private String details;

	private String user;

	private int durationMs;

	private String note;

	public ConnectorLog() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		if (title != null) {
			dest.writeByte((byte) (1));
			dest.writeString(title);
		} else {
			dest.writeByte((byte) (0));
		}

		if (source != null) {
			dest.writeByte((byte) (1));
			dest.writeString(source);
		} else {
			dest.writeByte((byte) (0));
		}

		if (target != null) {
			dest.writeByte((byte) (1));
			dest.writeString(target);
		} else {
			dest.writeByte((byte) (0));
		}

		if (action != null) {
			dest.writeByte((byte) (1));
			dest.writeString(action);
		} else {
			dest.writeByte((byte) (0));
		}

		if (status != null) {
			dest.writeByte((byte) (1));
			dest.writeString(status);
		} else {
			dest.writeByte((byte) (0));
		}

		dest.writeInt(statusCode);

		if (startTime != null) {
			dest.writeByte((byte) (1));
			dest.writeLong(startTime.getTime());
		} else {
			dest.writeByte((byte) (0));
		}

		if (endTime != null) {
			dest.writeByte((byte) (1));
			dest.writeLong(endTime.getTime());
		} else {
			dest.writeByte((byte) (0));
		}

		if (details != null) {
			dest.writeByte((byte) (1));
			dest.writeString(details);
		} else {
			dest.writeByte((byte) (0));
		}

		if (user != null) {
			dest.writeByte((byte) (1));
			dest.writeString(user);
		} else {
			dest.writeByte((byte) (0));
		}

		dest.writeInt(durationMs);

		if (note != null) {
			dest.writeByte((byte) (1));
			dest.writeString(note);
		} else {
			dest.writeByte((byte) (0));
		}

	}

}
