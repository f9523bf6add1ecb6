/*
 * Rebuilds Tisch objects from a Parcel through Tisch's parcel constructor, and creates Tisch
 * arrays on request.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class TischCreator implements Parcelable.Creator<Tisch> {
    TischCreator() {
    }

    @Override
    public Tisch createFromParcel(Parcel source) {
        return new Tisch(source, (byte) 0);
    }

    @Override
    public Tisch[] newArray(int size) {
        // A negative size throws NegativeArraySizeException.
        return new Tisch[size];
    }
}
