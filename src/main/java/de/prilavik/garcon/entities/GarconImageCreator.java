/*
 * Restores GarconImage objects from a Parcel through their parcel constructor, and allocates
 * GarconImage arrays for array reads.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class GarconImageCreator implements Parcelable.Creator<GarconImage> {
    GarconImageCreator() {
    }

    @Override
    public GarconImage createFromParcel(Parcel source) {
        // All field reads happen inside the constructor.
        return new GarconImage(source, (byte) 0);
    }

    @Override
    public GarconImage[] newArray(int size) {
        return new GarconImage[size];
    }
}
