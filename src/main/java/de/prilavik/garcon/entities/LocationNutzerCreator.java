/*
 * Recreates LocationNutzer objects from a parcel through their package-private two-argument
 * constructor and supplies LocationNutzer arrays of the requested length.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

final class LocationNutzerCreator implements Parcelable.Creator {
      @Override
      public final Object createFromParcel(Parcel parcel) {
         return new LocationNutzer(parcel, (byte)0);
      }

      @Override
      public final Object[] newArray(int size) {
         return new LocationNutzer[size];
      }
   }
