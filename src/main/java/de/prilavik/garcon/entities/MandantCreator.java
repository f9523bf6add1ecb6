/*
 * Rebuilds Mandant objects from a Parcel through Mandant's parcel constructor, and hands out
 * Mandant arrays of a given size.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class MandantCreator implements Parcelable.Creator<Mandant> {
    MandantCreator() {
    }

    @Override
    public Mandant createFromParcel(Parcel source) {
        return new Mandant(source, (byte) 0);
    }

    @Override
    public Mandant[] newArray(int size) {
        // Elements stay null.
        return new Mandant[size];
    }
}
