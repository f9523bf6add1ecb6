/*
 * Recreates Termin objects from a Parcel through Termin's parcel constructor, and allocates Termin
 * arrays of a given size.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class TerminCreator implements Parcelable.Creator<Termin> {
    TerminCreator() {
    }

    @Override
    public Termin createFromParcel(Parcel source) {
        return new Termin(source, (byte) 0);
    }

    @Override
    public Termin[] newArray(int size) {
        // Elements stay null.
        return new Termin[size];
    }
}
