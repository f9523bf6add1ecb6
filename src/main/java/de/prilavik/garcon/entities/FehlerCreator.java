/*
 * Rebuilds Fehler objects from a Parcel through Fehler's parcel constructor, and creates Fehler
 * arrays on request.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class FehlerCreator implements Parcelable.Creator<Fehler> {
    FehlerCreator() {
    }

    @Override
    public Fehler createFromParcel(Parcel source) {
        return new Fehler(source, (byte) 0);
    }

    @Override
    public Fehler[] newArray(int size) {
        // Every slot starts null.
        return new Fehler[size];
    }
}
