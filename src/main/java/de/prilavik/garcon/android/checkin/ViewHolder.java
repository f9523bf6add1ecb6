/*
 * Keeps a list row's child views so recycled rows skip findViewById.
 */
package de.prilavik.garcon.android.checkin;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

	TextView distanceView;
	TextView titleView;
	ImageView imageView;

}
