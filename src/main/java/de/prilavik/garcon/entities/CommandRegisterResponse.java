/*
 * Carries a command outcome, an enum status plus message and detail strings, through an Android
 * Parcel, writing a presence byte before each value so null fields come back as null.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CommandRegisterResponse implements Parcelable, Serializable {
    public static final Parcelable.Creator<CommandRegisterResponse> CREATOR = new CommandRegisterResponseCreator();
    private ResultStatus responseStatus;
    private String responseMessage;
    private String responseDetail;

    /**
     * Reads a command register response from a parcel; used by the parcel creator.
     */
    CommandRegisterResponse(Parcel source, byte ignored) {
        this(source);
    }

    /**
     * Instantiates a new Command register response.
     */
    public CommandRegisterResponse() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The status is written by constant name. The fields go in the order status, message,
        // detail, and the private constructor reads them back in that same order.
        if (this.responseStatus != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.responseStatus.name());
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.responseMessage != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.responseMessage);
        } else {
            dest.writeByte((byte) 0);
        }
        if (this.responseDetail != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.responseDetail);
        } else {
            dest.writeByte((byte) 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any marker byte other than 1 leaves that field null and consumes no string.
     */
    private CommandRegisterResponse(Parcel source) {
        this();
        if (source.readByte() == 1) {
            // valueOf needs the exact constant name and throws IllegalArgumentException for a name
            // that ResultStatus does not declare.
            this.responseStatus = ResultStatus.valueOf(source.readString());
        }
        if (source.readByte() == 1) {
            this.responseMessage = source.readString();
        }
        if (source.readByte() == 1) {
            this.responseDetail = source.readString();
        }
    }
}
