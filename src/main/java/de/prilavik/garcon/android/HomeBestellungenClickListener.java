/*
 * Click handler bound to one HomeActivity, kept in a final field set by the constructor; each
 * click hands navigation to that activity's startActivityAndMaybeFinish.
 */
package de.prilavik.garcon.android;

import android.view.View;

final class HomeBestellungenClickListener implements android.view.View.OnClickListener {

   @Override
   public final void onClick(View view)
   {
      // Opens the order list through startActivityAndMaybeFinish, passing false.
      activity.startActivityAndMaybeFinish(activity, BestellungenActivity.class, false);
   }

   final HomeActivity activity;

   HomeBestellungenClickListener(HomeActivity homeactivity)
   {
      activity = homeactivity;
   }
}
