/*
 * Runnable that calls refreshKarte on its KarteActivity, so the refresh can run wherever a
 * Runnable is accepted.
 */
package de.prilavik.garcon.android;

final class KarteRefreshRunnable implements Runnable {

   @Override
   public final void run()
   {
      activity.refreshKarte();
   }

   final KarteActivity activity;

   KarteRefreshRunnable(KarteActivity karteactivity)
   {
      activity = karteactivity;
   }
}
