/*
 * Recreates PaymentRegistrationLog objects from Parcel data through their parcel constructor, and
 * allocates arrays of them for Parcel array reads.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class PaymentRegistrationLogCreator implements Parcelable.Creator<PaymentRegistrationLog> {
    PaymentRegistrationLogCreator() {
    }

    @Override
    public PaymentRegistrationLog createFromParcel(Parcel source) {
        // Field reads start at the parcel's current position.
        return new PaymentRegistrationLog(source, (byte) 0);
    }

    @Override
    public PaymentRegistrationLog[] newArray(int size) {
        return new PaymentRegistrationLog[size];
    }
}
