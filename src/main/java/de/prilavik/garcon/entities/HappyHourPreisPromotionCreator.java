/*
 * Restores HappyHourPreisPromotion objects from a Parcel, skips one leading string before the
 * parcel constructor reads the fields, and allocates arrays of them.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** Klasse erzeugt eine Deserialisierung der entsprechenden Klasse
 */
final class HappyHourPreisPromotionCreator implements Parcelable.Creator<HappyHourPreisPromotion> {
    HappyHourPreisPromotionCreator() {
    }

    /**
     * The writer must put that string first, or the first real field is consumed by the skip
     * instead.
     */
    @Override
    public HappyHourPreisPromotion createFromParcel(Parcel source) {
        // vorangestellte Typkennung überspringen
        source.readString();
        return new HappyHourPreisPromotion(source, (byte) 0);
    }

    @Override
    public HappyHourPreisPromotion[] newArray(int size) {
        return new HappyHourPreisPromotion[size];
    }
}
