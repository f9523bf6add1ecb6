/*
 * Turns Parcel data back into GarconPoint objects through their parcel constructor, and allocates
 * GarconPoint arrays of a requested length.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class GarconPointCreator implements Parcelable.Creator<GarconPoint> {
    GarconPointCreator() {
    }

    @Override
    public GarconPoint createFromParcel(Parcel source) {
        return new GarconPoint(source, (byte) 0);
    }

    @Override
    public GarconPoint[] newArray(int size) {
        // A negative size throws NegativeArraySizeException.
        return new GarconPoint[size];
    }
}
