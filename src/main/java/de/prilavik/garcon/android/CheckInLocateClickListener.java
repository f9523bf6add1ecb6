package de.prilavik.garcon.android;

import android.view.View;
import android.view.View.OnClickListener;

import de.prilavik.garcon.android.model.GeoLocation;

/**
 * Click listener that reloads and resets the location list.
 */
final class CheckInLocateClickListener implements OnClickListener {

    final CheckInActivity activity;

    /**
     * A constructor with the activity as parameter to hold a reference of it.
     * 
     * @param activity The activity containing all elements.
     */
    CheckInLocateClickListener(CheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // load locations around the last known position, if there is one
        this.activity.loadTask = new CheckInLoadTask(this.activity);
        // A new task is created above because an AsyncTask instance can execute only once.
        if (this.activity.locationFinder.getLastLocation() != null) {
            final GeoLocation coords =
                    new GeoLocation(this.activity.locationFinder.getLastLocation().getLatitude(),
                            this.activity.locationFinder.getLastLocation().getLongitude());
            this.activity.loadTask.execute(new GeoLocation[] { coords });
        } else {
            // Without a known position the task gets one null argument and loads locations without
            // coordinates.
            this.activity.loadTask.execute(new GeoLocation[] { null });
        }
    }
}
