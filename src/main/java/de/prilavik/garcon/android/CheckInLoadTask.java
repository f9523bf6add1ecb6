/*
 * Loads the locations to check in at, optionally near a given position, and drives the check-in
 * activity's grid from the result. Before the load the grid is disabled and hidden behind a
 * loading text, and afterwards it is enabled again. If exactly one location comes back, the grid
 * is skipped and the karte opens for it straight away. Any other non-null list, including an empty
 * one, fills the grid. A null result shows an error text and a reload button.
 */
package de.prilavik.garcon.android;

import android.os.AsyncTask;
import android.view.View;

import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.checkin.LocationListAdapter;
import de.prilavik.garcon.android.model.GeoLocation;
import de.prilavik.garcon.entities.Location;

import java.util.List;

/**
 * Asynchronously load locations.
 */
final class CheckInLoadTask extends AsyncTask<GeoLocation, Void, List<Location>> {

    final CheckInActivity activity;

    /**
     * A constructor with the activity as parameter to hold a reference of it.
     * 
     * @param activity The activity containing all elements.
     */
    CheckInLoadTask(CheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final List<Location> doInBackground(GeoLocation... params) {
        GeoLocation coordinates = null;

        // Coordinates go to the api only when exactly one parameter is given. Otherwise, or when
        // that parameter is null as the locate listener sends it, the api gets null.
        if (params.length == 1) {
            coordinates = params[0];
        }
        return this.activity.api.loadLocations(coordinates);
    }

    @Override
    protected final void onPreExecute() {
        this.activity.setProgressBarIndeterminateVisibility(Boolean.TRUE);
        this.activity.setGridEnabled(false);
        this.activity.locationGrid.setVisibility(View.GONE);
        this.activity.emptyView.setVisibility(View.VISIBLE);
        this.activity.reloadButton.setVisibility(View.GONE);
        this.activity.emptyText.setText(this.activity.getResources().getString(R.string.checkin_laden));
    }

    @Override
    protected final void onPostExecute(List<Location> locations) {
        this.activity.setGridEnabled(true);
        this.activity.setProgressBarIndeterminateVisibility(Boolean.FALSE);

        if (locations != null) {

            if (locations.size() == 1) {
                this.activity.setSingleLocationMode(true);
                // The location is set before openKarte because openKarte uses the activity's
                // current selection.
                this.activity.location = locations.get(0);
                this.activity.openKarte();
            } else {
                this.activity.setSingleLocationMode(false);
                this.activity.locationGrid.setVisibility(View.VISIBLE);
                this.activity.emptyView.setVisibility(View.GONE);

                this.activity.locationGrid.setAdapter(new LocationListAdapter(this.activity, CheckInActivity.getImageCache(), locations));
            }

        } else {
            this.activity.emptyText.setText(R.string.checkin_laden_fehler);
            this.activity.reloadButton.setVisibility(View.VISIBLE);
        }

    }

}
