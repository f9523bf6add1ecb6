/*
 * Recreates Bestellung objects from Parcel data through Bestellung's parcel constructor, and
 * supplies Bestellung arrays of a requested length.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class BestellungCreator implements Parcelable.Creator<Bestellung> {
    BestellungCreator() {
    }

    @Override
    public Bestellung createFromParcel(Parcel source) {
        return new Bestellung(source, (byte) 0);
    }

    @Override
    public Bestellung[] newArray(int size) {
        // A negative size throws NegativeArraySizeException.
        return new Bestellung[size];
    }
}
