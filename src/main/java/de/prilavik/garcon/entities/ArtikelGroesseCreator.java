/*
 * Rebuilds ArtikelGroesse objects from a Parcel through the entity's own parcel constructor, and
 * creates empty ArtikelGroesse arrays on request.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class ArtikelGroesseCreator implements Parcelable.Creator<ArtikelGroesse> {
    ArtikelGroesseCreator() {
    }

    @Override
    public ArtikelGroesse createFromParcel(Parcel source) {
        // All field reading happens in the constructor, starting at the parcel's current position.
        return new ArtikelGroesse(source, (byte) 0);
    }

    @Override
    public ArtikelGroesse[] newArray(int size) {
        return new ArtikelGroesse[size];
    }
}
