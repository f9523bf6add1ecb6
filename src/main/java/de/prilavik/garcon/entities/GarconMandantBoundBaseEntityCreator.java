/*
 * Rebuilds GarconMandantBoundBaseEntity objects from Parcel data and creates arrays of them,
 * implementing the raw Creator type with covariant return types.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class GarconMandantBoundBaseEntityCreator implements Parcelable.Creator {
    GarconMandantBoundBaseEntityCreator() {
    }

    @Override
    public GarconMandantBoundBaseEntity createFromParcel(Parcel source) {
        // Through the raw interface the result is typed Object, so a cast is needed.
        return new GarconMandantBoundBaseEntity(source, (byte) 0);
    }

    @Override
    public GarconMandantBoundBaseEntity[] newArray(int size) {
        return new GarconMandantBoundBaseEntity[size];
    }
}
