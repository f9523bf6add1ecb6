/*
 * Rebuilds CommandRegisterResponse objects from a Parcel through their parcel constructor, and
 * provides typed arrays so a Parcel can read arrays of responses.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class CommandRegisterResponseCreator implements Parcelable.Creator<CommandRegisterResponse> {
    CommandRegisterResponseCreator() {
    }

    @Override
    public CommandRegisterResponse createFromParcel(Parcel source) {
        return new CommandRegisterResponse(source, (byte) 0);
    }

    @Override
    public CommandRegisterResponse[] newArray(int size) {
        // Slots start out null.
        return new CommandRegisterResponse[size];
    }
}
