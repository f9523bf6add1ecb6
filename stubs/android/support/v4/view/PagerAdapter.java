/*
 * Stand-in for the support library's PagerAdapter (ActionBarSherlock 3, not served): the pages of
 * a ViewPager; notifyDataSetChanged makes the pager show its current page anew.
 */
package android.support.v4.view;

import android.view.View;

public abstract class PagerAdapter {

	ViewPager pager;

	public abstract int getCount();

	public abstract Object instantiateItem(View container, int position);

	public abstract void destroyItem(View container, int position, Object object);

	public abstract boolean isViewFromObject(View view, Object object);

	public CharSequence getPageTitle(final int position) {
		return null;
	}

	public void notifyDataSetChanged() {
		if (pager != null) {
			pager.dataSetChanged();
		}
	}
}
