/*
 * Turns Parcel data back into Artikel objects through Artikel's parcel constructor, and creates
 * Artikel arrays when a Parcel reads an array of them.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class ArtikelCreator implements Parcelable.Creator<Artikel> {
    ArtikelCreator() {
    }

    @Override
    public Artikel createFromParcel(Parcel source) {
        return new Artikel(source, (byte) 0);
    }

    @Override
    public Artikel[] newArray(int size) {
        // Elements stay null until something fills them.
        return new Artikel[size];
    }
}
