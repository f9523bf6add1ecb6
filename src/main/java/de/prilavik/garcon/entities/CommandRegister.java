/*
 * Carries a command string and a payload string through an Android Parcel, with each value
 * preceded by a presence byte so null values survive the trip.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CommandRegister implements Parcelable, Serializable {
    public static final Parcelable.Creator<CommandRegister> CREATOR = new CommandRegisterCreator();
    private String command;
    private String payload;

    /**
     * Reads a command register from a parcel; used by the parcel creator.
     */
    CommandRegister(Parcel source, byte ignored) {
        this(source);
    }

    /**
     * Instantiates a new Command register.
     */
    public CommandRegister() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes command then payload, each as byte 1 plus the string or as byte 0 alone; the
        // private constructor reads them back in this same order.
        if (this.command != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.command);
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.payload != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.payload);
        } else {
            dest.writeByte((byte) 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private CommandRegister(Parcel source) {
        this();
        // A field is read only when its marker byte is 1; otherwise it stays null and no string is
        // consumed.
        if (source.readByte() == 1) {
            this.command = source.readString();
        }
        if (source.readByte() == 1) {
            this.payload = source.readString();
        }
    }
}
