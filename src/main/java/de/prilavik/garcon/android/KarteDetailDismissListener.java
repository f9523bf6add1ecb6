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
        // Only finish when the refresh task has set finishOnDismiss: the last order failed with
        // Bestellung.Location.
        if (this.activity.finishOnDismiss) {
            this.activity.finishWithResult();
        }
    }

}
