package de.prilavik.garcon.android;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Click listener that opens the location info.
 */
final class KarteDetailLocationClickListener implements OnClickListener {

    final KarteDetailActivity activity;

    /**
     * A constructor with the activity as parameter to hold a reference of it.
     * 
     * @param activity The activity containing all elements.
     */
    KarteDetailLocationClickListener(KarteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The activity itself is the context, so the location info screen opens on top of the card
        // detail.
        final Intent intent = new Intent(this.activity, LocationInfoActivity.class);
        // Extras must be added before startActivity, because the intent is handed over at that
        // call.
        this.activity.addSelectionExtras(intent);
        this.activity.startActivity(intent);
    }

}
