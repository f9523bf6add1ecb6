/*
 * Caches one order row's child views so that BestellungenAdapter.getView looks them up only when
 * inflating.
 */
package de.prilavik.garcon.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

   TextView groupView;
   ImageView imageView;
   TextView priceView;
   TextView subtitleView;
   TextView titleView;
   View frameView;
}
