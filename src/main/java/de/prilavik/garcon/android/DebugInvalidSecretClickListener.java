package de.prilavik.garcon.android;

import android.content.Intent;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

/**
 * Click listener that handles a click on the button preference to show the invalid secret activity.
 */
final class DebugInvalidSecretClickListener implements OnPreferenceClickListener {

    final EinstellungenDebugActivity activity;

    /**
     * A constructor with the activity as parameter to hold a reference of it.
     * 
     * @param activity The activity containing all elements.
     */
    DebugInvalidSecretClickListener(EinstellungenDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Opens the invalid secret screen for testing, with this settings screen still below it.
        final Intent messageIntent = new Intent(this.activity, InvalidSecretActivity.class);
        this.activity.startActivity(messageIntent);

        // Returning false lets the preference continue its default click handling.
        return false;
    }

}
