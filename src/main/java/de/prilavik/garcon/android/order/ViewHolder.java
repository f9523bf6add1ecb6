package de.prilavik.garcon.android.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Associative store for article rendering data.
 * 
 */
final class ViewHolder {

	/**
	 * Found once at inflation and stored as the row's tag, so recycled rows skip findViewById.
	 */
	ImageView icon;
	View iconFrame;
	TextView text1;
	TextView text2;

	// button
	ImageButton cardButton;

	// article purchase switch
	Button buyButton;
	// article size variation selectors
	Button size1Button;
	Button size2Button;
	Button size3Button;

}
