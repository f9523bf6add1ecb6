/*
 * Parcelable creator for Location that rebuilds instances through the package-private Parcel
 * constructor and allocates null-filled typed arrays.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

final class LocationCreator implements Parcelable.Creator {
      @Override
      public final Object createFromParcel(Parcel parcel) {
         return new Location(parcel, (byte)0);
      }

      @Override
      public final Object[] newArray(int size) {
         return new Location[size];
      }
   }
