/*
 * Carries one configuration name and value, either of which may be null, and turns them into an
 * Android Parcel and back.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class KonfigurationsParameter implements Parcelable, Serializable {
	
	private String parameterName;
	private String parameterValue;
	
	public static final Parcelable.Creator CREATOR = new KonfigurationsParameterCreator();
	
	/**
	 * The byte argument is ignored; it only sets this package-visible overload apart from the
	 * private Parcel constructor.
	 */
	KonfigurationsParameter(Parcel in, byte unused) {
		this(in);
	}
	
	// Each field is preceded by a flag byte: 1 if a value follows, 0 if it is null
	private KonfigurationsParameter(Parcel in) {
		this();
		if (in.readByte() == 1)
			parameterName = in.readString();
		if (in.readByte() == 1)
			parameterValue = in.readString();
		
		
	}
	
	public KonfigurationsParameter()
	{
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {

		// Name is written before value, the same order the reading constructor uses; swapping
		// either side would put values in the wrong fields.
		if (parameterName != null) {
			dest.writeByte((byte) (1));
			dest.writeString(parameterName);
		}
		else {
			dest.writeByte((byte) (0));
		}
		
		if (parameterValue != null) {
			dest.writeByte((byte) (1));
			dest.writeString(parameterValue);
		}
		else {
			dest.writeByte((byte) (0));
		}
	}
	
	
}
