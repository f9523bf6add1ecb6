/*
 * Rebuilds Sperre objects from Parcel data through Sperre's parcel constructor, and allocates
 * Sperre arrays.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class SperreCreator implements Parcelable.Creator<Sperre> {
    SperreCreator() {
    }

    @Override
    public Sperre createFromParcel(Parcel source) {
        // Field reads begin at the parcel's current position.
        return new Sperre(source, (byte) 0);
    }

    @Override
    public Sperre[] newArray(int size) {
        return new Sperre[size];
    }
}
