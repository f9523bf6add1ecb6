package de.prilavik.garcon.android;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Click listener that handles a click on the map button.
 */
final class LocationInfoThirdClickListener implements OnClickListener {

    final LocationInfoActivity activity;

    /**
     * A constructor with the activity as parameter to hold a reference of it.
     * 
     * @param activity The activity containing all elements.
     */
    LocationInfoThirdClickListener(LocationInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showOnMap();
    }

}
