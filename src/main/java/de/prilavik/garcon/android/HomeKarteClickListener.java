/*
 * Click handler that asks the HomeActivity stored at construction to open KarteActivity.
 */
package de.prilavik.garcon.android;

import android.view.View;

final class HomeKarteClickListener implements android.view.View.OnClickListener {

   @Override
   public final void onClick(View view)
   {
      // Passes false, as the other home listeners do except check-in.
      activity.startActivityAndMaybeFinish(activity, KarteActivity.class, false);
   }

   final HomeActivity activity;

   HomeKarteClickListener(HomeActivity homeactivity)
   {
      activity = homeactivity;
   }
}
