/*
 * Recreates HauptKategorie objects from a Parcel through their parcel constructor, and allocates
 * HauptKategorie arrays for array reads.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class HauptKategorieCreator implements Parcelable.Creator<HauptKategorie> {
    HauptKategorieCreator() {
    }

    @Override
    public HauptKategorie createFromParcel(Parcel source) {
        // No leading marker is skipped, so the constructor reads from the current position.
        return new HauptKategorie(source, (byte) 0);
    }

    @Override
    public HauptKategorie[] newArray(int size) {
        return new HauptKategorie[size];
    }
}
