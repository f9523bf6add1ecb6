/*
 * Recreates GarconLocationBoundBaseEntity objects from a Parcel and allocates arrays of them,
 * implementing the raw Creator type, so its interface methods are seen as returning Object.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class GarconLocationBoundBaseEntityCreator implements Parcelable.Creator {
    GarconLocationBoundBaseEntityCreator() {
    }

    @Override
    public GarconLocationBoundBaseEntity createFromParcel(Parcel source) {
        // Callers that use the raw interface must cast the result.
        return new GarconLocationBoundBaseEntity(source, (byte) 0);
    }

    @Override
    public GarconLocationBoundBaseEntity[] newArray(int size) {
        return new GarconLocationBoundBaseEntity[size];
    }
}
