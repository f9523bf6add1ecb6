/*
 * Rebuilds Report objects from a Parcel through Report's parcel constructor, and allocates Report
 * arrays.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class ReportCreator implements Parcelable.Creator<Report> {
    ReportCreator() {
    }

    @Override
    public Report createFromParcel(Parcel source) {
        return new Report(source, (byte) 0);
    }

    @Override
    public Report[] newArray(int size) {
        // A negative size throws NegativeArraySizeException.
        return new Report[size];
    }
}
