/*
 * Rebuilds GarconBaseEntity objects from a Parcel and allocates arrays of them, implementing the
 * raw Creator type so the covariant return types satisfy its Object-typed methods.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class GarconBaseEntityCreator implements Parcelable.Creator {
    GarconBaseEntityCreator() {
    }

    @Override
    public GarconBaseEntity createFromParcel(Parcel source) {
        return new GarconBaseEntity(source, (byte) 0);
    }

    @Override
    public GarconBaseEntity[] newArray(int size) {
        // Slots start out null.
        return new GarconBaseEntity[size];
    }
}
