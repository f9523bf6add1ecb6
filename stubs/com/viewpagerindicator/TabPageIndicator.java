/*
 * Stand-in for ViewPagerIndicator's TabPageIndicator (not served): one tab per page of the pager,
 * titled by the adapter's page titles; the selected page's tab is marked and a tab tap selects
 * its page.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows one tab per adapter page, marking the selected one; unlike the library, setViewPager here
 * does not make it the pager's listener, and setCurrentItem only marks tabs without moving the
 * pager.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private final LinearLayout tabLayout;

	private ViewPager pager;

	public TabPageIndicator(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		tabLayout = new LinearLayout(context);
		addView(tabLayout);
	}

	public void setViewPager(final ViewPager viewPager) {
		pager = viewPager;
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		final PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int page = i;
			final TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setPadding(24, 16, 24, 16);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					pager.setCurrentItem(page);
				}
			});
			tabLayout.addView(tab);
		}
		setCurrentItem(pager.getCurrentItem());
	}

	public void setCurrentItem(final int item) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			tabLayout.getChildAt(i).setSelected(i == item);
			tabLayout.getChildAt(i).setBackgroundColor(i == item ? 0xFFCCE0F5 : 0);
		}
	}

	@Override
	public void onPageSelected(final int position) {
		setCurrentItem(position);
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
	}
}
