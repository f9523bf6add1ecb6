package de.prilavik.garcon.android;

final class KarteRefreshRunnable implements Runnable {

   @Override
   public final void run()
   {
      // Runs the same menu refresh as the refresh button.
      de.prilavik.garcon.android.KarteActivity.access$1700(activity);
   }

   final KarteActivity activity;

   KarteRefreshRunnable(KarteActivity karteactivity)
   {
      activity = karteactivity;
   }
}
