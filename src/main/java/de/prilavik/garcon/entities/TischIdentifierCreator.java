/*
 * Rebuilds TischIdentifier objects from a Parcel through their parcel constructor, and hands out
 * TischIdentifier arrays of the requested length.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class TischIdentifierCreator implements Parcelable.Creator<TischIdentifier> {
    TischIdentifierCreator() {
    }

    @Override
    public TischIdentifier createFromParcel(Parcel source) {
        return new TischIdentifier(source, (byte) 0);
    }

    @Override
    public TischIdentifier[] newArray(int size) {
        // Each slot starts null.
        return new TischIdentifier[size];
    }
}
