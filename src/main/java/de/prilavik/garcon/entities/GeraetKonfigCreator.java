/*
 * Restores GeraetKonfig objects from a Parcel through the entity's parcel constructor, and
 * provides empty GeraetKonfig arrays.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class GeraetKonfigCreator implements Parcelable.Creator<GeraetKonfig> {
    GeraetKonfigCreator() {
    }

    @Override
    public GeraetKonfig createFromParcel(Parcel source) {
        // Reading begins at the parcel's current position.
        return new GeraetKonfig(source, (byte) 0);
    }

    @Override
    public GeraetKonfig[] newArray(int size) {
        return new GeraetKonfig[size];
    }
}
