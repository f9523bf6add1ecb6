package de.prilavik.garcon.android;

final class KartePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

   @Override
   public final void onPageSelected(int i)
   {
      activity.tabs.onPageSelected(i);
      activity.pagerAdapter.selectPage(i);
      // Vibrates for 100 ms on a page change, but never during the first load and only when the
      // menu is editable.
      if(!activity.firstLoad && activity.isEditable)
         activity.vibrator.vibrate(100L);
   }

   @Override
   public final void onPageScrolled(int i, float f, int j)
   {
      activity.tabs.onPageScrolled(i, f, j);
   }

   @Override
   public final void onPageScrollStateChanged(int i)
   {
      activity.tabs.onPageScrollStateChanged(i);
   }

   final KarteActivity activity;

   KartePageChangeListener(KarteActivity karteactivity)
   {
      activity = karteactivity;
   }
}
