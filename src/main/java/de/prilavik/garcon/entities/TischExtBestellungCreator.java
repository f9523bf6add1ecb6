/*
 * Recreates TischExtBestellung objects from Parcel data through their parcel constructor, and
 * allocates TischExtBestellung arrays.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class TischExtBestellungCreator implements Parcelable.Creator<TischExtBestellung> {
    TischExtBestellungCreator() {
    }

    @Override
    public TischExtBestellung createFromParcel(Parcel source) {
        // Reading starts at the parcel's current position, and nothing is skipped first.
        return new TischExtBestellung(source, (byte) 0);
    }

    @Override
    public TischExtBestellung[] newArray(int size) {
        return new TischExtBestellung[size];
    }
}
