/*
 * Rebuilds KarteCache objects from Parcel data through their parcel constructor, and creates
 * KarteCache arrays.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class KarteCacheCreator implements Parcelable.Creator<KarteCache> {
    KarteCacheCreator() {
    }

    @Override
    public KarteCache createFromParcel(Parcel source) {
        return new KarteCache(source, (byte) 0);
    }

    @Override
    public KarteCache[] newArray(int size) {
        // Slots start null, and a negative size throws NegativeArraySizeException.
        return new KarteCache[size];
    }
}
