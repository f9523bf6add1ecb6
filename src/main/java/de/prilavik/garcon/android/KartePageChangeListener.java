package de.prilavik.garcon.android;

final class KartePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

   @Override
   public final void onPageSelected(int position)
   {
      activity.tabs.onPageSelected(position);
      activity.pagerAdapter.selectPage(position);
      // Vibrates for 100 ms on a page change, but never during the first load and only when page
      // vibration is enabled in the preferences.
      if(!activity.firstLoad && activity.pageVibrateEnabled)
         activity.vibrator.vibrate(100L);
   }

   @Override
   public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
   {
      activity.tabs.onPageScrolled(position, positionOffset, positionOffsetPixels);
   }

   @Override
   public final void onPageScrollStateChanged(int state)
   {
      activity.tabs.onPageScrollStateChanged(state);
   }

   final KarteActivity activity;

   KartePageChangeListener(KarteActivity karteactivity)
   {
      activity = karteactivity;
   }
}
