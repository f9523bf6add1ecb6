/*
 * Rebuilds UserLease objects from a Parcel through UserLease's parcel constructor, and creates
 * UserLease arrays.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class UserLeaseCreator implements Parcelable.Creator<UserLease> {
    UserLeaseCreator() {
    }

    @Override
    public UserLease createFromParcel(Parcel source) {
        return new UserLease(source, (byte) 0);
    }

    @Override
    public UserLease[] newArray(int size) {
        // Slots start null, and a negative size throws NegativeArraySizeException.
        return new UserLease[size];
    }
}
