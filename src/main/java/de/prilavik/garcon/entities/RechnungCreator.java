/*
 * Turns Parcel data back into Rechnung objects through Rechnung's parcel constructor, and creates
 * Rechnung arrays.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class RechnungCreator implements Parcelable.Creator<Rechnung> {
    RechnungCreator() {
    }

    @Override
    public Rechnung createFromParcel(Parcel source) {
        // Reading starts at the parcel's current position.
        return new Rechnung(source, (byte) 0);
    }

    @Override
    public Rechnung[] newArray(int size) {
        return new Rechnung[size];
    }
}
