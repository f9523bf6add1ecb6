/*
 * Recreates ExternesGeraet objects from Parcel data through their parcel constructor, and hands
 * out empty ExternesGeraet arrays.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class ExternesGeraetCreator implements Parcelable.Creator<ExternesGeraet> {
    ExternesGeraetCreator() {
    }

    @Override
    public ExternesGeraet createFromParcel(Parcel source) {
        // Nothing is read here before the constructor, which starts at the parcel's current
        // position.
        return new ExternesGeraet(source, (byte) 0);
    }

    @Override
    public ExternesGeraet[] newArray(int size) {
        return new ExternesGeraet[size];
    }
}
