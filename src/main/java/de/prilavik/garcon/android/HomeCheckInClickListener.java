/*
 * Click handler that asks the HomeActivity stored at construction to open CheckInActivity.
 */
package de.prilavik.garcon.android;

import android.view.View;

final class HomeCheckInClickListener implements android.view.View.OnClickListener {

   @Override
   public final void onClick(View view)
   {
      // Passes true here, while the other home-screen listeners pass false.
      activity.startActivityAndMaybeFinish(activity, CheckInActivity.class, true);
   }

   final HomeActivity activity;

   HomeCheckInClickListener(HomeActivity homeactivity)
   {
      activity = homeactivity;
   }
}
