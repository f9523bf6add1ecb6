/*
 * Parcelable creator for KonfigurationsParameter: createFromParcel passes the parcel to the
 * package-private two-argument constructor, and newArray returns a null-filled array of the given
 * size.
 */
package de.prilavik.garcon.entities;

import android.os.Parcel;
import android.os.Parcelable;

final class KonfigurationsParameterCreator implements Parcelable.Creator {
      @Override
      public final Object createFromParcel(Parcel parcel) {
         return new KonfigurationsParameter(parcel, (byte)0);
      }

      @Override
      public final Object[] newArray(int size) {
         return new KonfigurationsParameter[size];
      }
   }
