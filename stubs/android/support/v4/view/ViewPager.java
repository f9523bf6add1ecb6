/*
 * Stand-in for the support library's ViewPager (ActionBarSherlock 3, not served): shows one page
 * of its adapter at a time; a page change shows that page and tells the listener. As the real
 * pager with pages at POSITION_UNCHANGED, a data change keeps the page shown.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

	public interface OnPageChangeListener {

		void onPageSelected(int position);

		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageScrollStateChanged(int state);
	}

	private PagerAdapter adapter;

	private OnPageChangeListener listener;

	private int currentItem;

	private Object currentPage;

	public ViewPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(final PagerAdapter pagerAdapter) {
		adapter = pagerAdapter;
		adapter.pager = this;
		currentItem = 0;
		showCurrentPage();
	}

	public PagerAdapter getAdapter() {
		return adapter;
	}

	public void setOnPageChangeListener(final OnPageChangeListener pageChangeListener) {
		listener = pageChangeListener;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(final int item) {
		if (adapter == null || item < 0 || item >= adapter.getCount()) {
			return;
		}
		final boolean changed = item != currentItem;
		currentItem = item;
		showCurrentPage();
		if (changed && listener != null) {
			listener.onPageSelected(item);
		}
	}

	void dataSetChanged() {
		final int item = Math.max(0, Math.min(currentItem, adapter.getCount() - 1));
		if (currentPage == null || item != currentItem || adapter.getCount() == 0) {
			currentItem = item;
			showCurrentPage();
		}
	}

	private void showCurrentPage() {
		if (currentPage != null) {
			adapter.destroyItem(this, currentItem, currentPage);
			removeAllViews();
			currentPage = null;
		}
		if (adapter.getCount() > 0) {
			currentPage = adapter.instantiateItem(this, currentItem);
		}
	}
}
