/*
 * Click handler bound to one HomeActivity, kept in a final field set by the constructor; each
 * click hands navigation to that activity's startActivityAndMaybeFinish.
 */
package de.prilavik.garcon.android;

import android.view.View;

final class HomeInformationClickListener implements android.view.View.OnClickListener {

   @Override
   public final void onClick(View view)
   {
      // Opens the information screen through startActivityAndMaybeFinish, passing false.
      activity.startActivityAndMaybeFinish(activity, InformationActivity.class, false);
   }

   final HomeActivity activity;

   HomeInformationClickListener(HomeActivity homeactivity)
   {
      activity = homeactivity;
   }
}
