package de.prilavik.garcon.android;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

/**
 * Dismiss listener of a dialog.
 */
final class KarteDetailDismissListener implements OnDismissListener {

    final KarteDetailActivity activity;

    /**
     * A constructor with the activity as parameter to hold a reference of it.
     * 
     * @param activity The activity containing all elements.
     */
    KarteDetailDismissListener(KarteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Only finish once initialized; the refresh task sets this flag when the order came from a
        // location.
        if (this.activity.initialized) {
            this.activity.finishWithResult();
        }
    }

}
