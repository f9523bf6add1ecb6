package de.prilavik.garcon.android.widget;

import android.view.View;

/**
 * What PinnedHeaderListView asks of its adapter to pin the header of the top row's section.
 */
public interface CardStyler {

	/**
	 * 0: no header, 1: header pinned at the top, 2: header pushed up, because the row at the
	 * position is the last of its section.
	 */
	int getPinnedHeaderState(int position);

	/**
	 * Fills the header with the section of the row at the position.
	 */
	void configurePinnedHeader(View header, int position);
}
