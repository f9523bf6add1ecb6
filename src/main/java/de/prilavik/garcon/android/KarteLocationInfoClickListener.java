package de.prilavik.garcon.android;

import android.content.Intent;
import android.view.View;

final class KarteLocationInfoClickListener implements android.view.View.OnClickListener {

   @Override
   public final void onClick(View view)
   {
      Intent intent = new Intent(activity, LocationInfoActivity.class);
      // addSelectionExtras runs before start so that whatever it sets on the intent is in place when
      // LocationInfoActivity opens.
      activity.addSelectionExtras(intent);
      activity.startActivity(intent);
   }

   final KarteActivity activity;

   KarteLocationInfoClickListener(KarteActivity karteactivity)
   {
      activity = karteactivity;
   }
}
