package de.prilavik.garcon.android;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Click listener that handles a click on the phone number button.
 */
final class LocationInfoClickListener implements OnClickListener {

    final LocationInfoActivity activity;

    /**
     * A constructor with the activity as parameter to hold a reference of it.
     * 
     * @param activity The activity containing all elements.
     */
    LocationInfoClickListener(LocationInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Delegates to the activity's static helper, so this listener keeps no state beyond the
        // activity.
        LocationInfoActivity.dialPhone(this.activity);
    }

}
