package de.prilavik.garcon.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import de.prilavik.garcon.android.checkin.LocationListAdapter;
import de.prilavik.garcon.entities.Location;

/**
 * Item click listener for location grid.
 */
final class CheckInItemClickListener implements OnItemClickListener {

    final CheckInActivity activity;

    /**
     * A constructor with the activity as parameter to hold a reference of it.
     * 
     * @param activity The activity containing all elements.
     */
    CheckInItemClickListener(CheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
        // The grid must use a LocationListAdapter; a null item is ignored.
        final Location location = (Location) ((LocationListAdapter) parent.getAdapter()).getItem(position);

        if (location != null) {
            // scan -- start scan activity to scan a qr code
            if (location instanceof LocationListAdapter.ScanLocation) {
                // The scan entry is a special location that opens the scanner and finishes this
                // activity.
                final Intent intent = new Intent(this.activity, QRCodeScanActivity.class);
                intent.putExtra("de.prilavik.garcon.intent.intent_scanlocation", true);
                this.activity.startActivity(this.activity.addSelectionExtras(intent));
                this.activity.finish();
            }
            // location -- start selection of the location and the table
            else {
                // Locations are compared by id; picking another one clears the earlier table
                // selection, while picking the same one keeps it.
                if (this.activity.location != null
                        && !this.activity.location.getId().equals(location.getId())) {
                    // a different location was selected, reset the former location and table
                    this.activity.getIntent().removeExtra("de.prilavik.garcon.intent.Tisch");
                    this.activity.table = null;
                }

                // mark selection
                this.activity.location = location;
                // location is set first because openKarte passes on the activity's selection.
                this.activity.openKarte();
            }
        }
    }
}
