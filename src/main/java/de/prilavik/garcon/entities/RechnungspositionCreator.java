/*
 * Recreates Rechnungsposition objects from a Parcel through their parcel constructor, and supplies
 * Rechnungsposition arrays of a requested length.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class RechnungspositionCreator implements Parcelable.Creator<Rechnungsposition> {
    RechnungspositionCreator() {
    }

    @Override
    public Rechnungsposition createFromParcel(Parcel source) {
        return new Rechnungsposition(source, (byte) 0);
    }

    @Override
    public Rechnungsposition[] newArray(int size) {
        // Every slot starts null.
        return new Rechnungsposition[size];
    }
}
