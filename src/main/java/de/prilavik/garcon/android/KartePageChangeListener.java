package de.prilavik.garcon.android;

final class KartePageChangeListener implements android.support.v4.view.aj {

   @Override
   public final void a(int i)
   {
      activity.tabs.a(i);
      activity.pagerAdapter.selectPage(i);
      // Vibrates for 100 ms on a page change, but never during the first load and only when the
      // menu is editable.
      if(!activity.firstLoad && activity.isEditable)
         activity.vibrator.vibrate(100L);
   }

   @Override
   public final void a(int i, float f, int j)
   {
      activity.tabs.a(i, f, j);
   }

   @Override
   public final void b(int i)
   {
      activity.tabs.b(i);
   }

   final KarteActivity activity;

   KartePageChangeListener(KarteActivity karteactivity)
   {
      activity = karteactivity;
   }
}
