/*
 * Rebuilds QrCodeTemplate objects from a Parcel through their parcel constructor, and allocates
 * QrCodeTemplate arrays on request.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class QrCodeTemplateCreator implements Parcelable.Creator<QrCodeTemplate> {
    QrCodeTemplateCreator() {
    }

    @Override
    public QrCodeTemplate createFromParcel(Parcel source) {
        return new QrCodeTemplate(source, (byte) 0);
    }

    @Override
    public QrCodeTemplate[] newArray(int size) {
        // Each slot starts null, and a negative size throws NegativeArraySizeException.
        return new QrCodeTemplate[size];
    }
}
