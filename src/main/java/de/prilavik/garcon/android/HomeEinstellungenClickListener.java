/*
 * Click handler bound to one HomeActivity, kept in a final field set by the constructor; each
 * click hands navigation to that activity's startActivityAndMaybeFinish.
 */
package de.prilavik.garcon.android;

import android.view.View;

final class HomeEinstellungenClickListener implements android.view.View.OnClickListener {

   @Override
   public final void onClick(View view)
   {
      // Opens the settings screen through startActivityAndMaybeFinish, passing false.
      activity.startActivityAndMaybeFinish(activity, EinstellungenActivity.class, false);
   }

   final HomeActivity activity;

   HomeEinstellungenClickListener(HomeActivity homeactivity)
   {
      activity = homeactivity;
   }
}
