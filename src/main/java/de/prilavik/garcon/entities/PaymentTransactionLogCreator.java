/*
 * Restores PaymentTransactionLog objects from a Parcel through their parcel constructor, and
 * creates empty PaymentTransactionLog arrays.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class PaymentTransactionLogCreator implements Parcelable.Creator<PaymentTransactionLog> {
    PaymentTransactionLogCreator() {
    }

    @Override
    public PaymentTransactionLog createFromParcel(Parcel source) {
        // The creator holds no state, so it may be reused for every read.
        return new PaymentTransactionLog(source, (byte) 0);
    }

    @Override
    public PaymentTransactionLog[] newArray(int size) {
        return new PaymentTransactionLog[size];
    }
}
