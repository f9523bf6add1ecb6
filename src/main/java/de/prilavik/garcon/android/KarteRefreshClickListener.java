/*
 * Click handler that runs refreshKarte on the KarteActivity given at construction, the same call
 * KarteRefreshRunnable makes.
 */
package de.prilavik.garcon.android;

import android.view.View;

final class KarteRefreshClickListener implements android.view.View.OnClickListener {

   @Override
   public final void onClick(View view)
   {
      activity.refreshKarte();
   }

   final KarteActivity activity;

   KarteRefreshClickListener(KarteActivity karteactivity)
   {
      activity = karteactivity;
   }
}
