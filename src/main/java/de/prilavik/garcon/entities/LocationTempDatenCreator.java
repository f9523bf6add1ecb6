/*
 * Restores LocationTempDaten objects from a Parcel and allocates arrays of them, implementing the
 * raw Creator type, so results are typed Object through the interface.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class LocationTempDatenCreator implements Parcelable.Creator {
    LocationTempDatenCreator() {
    }

    @Override
    public LocationTempDaten createFromParcel(Parcel source) {
        return new LocationTempDaten(source, (byte) 0);
    }

    @Override
    public LocationTempDaten[] newArray(int size) {
        return new LocationTempDaten[size];
    }
}
