/*
 * Restores CommandRegister objects from a Parcel by passing the parcel to the entity's
 * constructor, and allocates CommandRegister arrays.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class CommandRegisterCreator implements Parcelable.Creator<CommandRegister> {
    CommandRegisterCreator() {
    }

    @Override
    public CommandRegister createFromParcel(Parcel source) {
        // Reading begins at the parcel's current position, so the constructor must read fields in
        // the order they were written.
        return new CommandRegister(source, (byte) 0);
    }

    @Override
    public CommandRegister[] newArray(int size) {
        return new CommandRegister[size];
    }
}
