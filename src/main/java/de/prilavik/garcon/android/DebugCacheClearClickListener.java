package de.prilavik.garcon.android;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import de.prilavik.garcon.android.api.FileMapCache;

/**
 * Click listener that handles a click on the button preference to clear the cache.
 */
final class DebugCacheClearClickListener implements OnPreferenceClickListener {

    final EinstellungenDebugActivity activity;

    /**
     * A constructor with the activity as parameter to hold a reference of it.
     * 
     * @param activity The activity containing all elements.
     */
    DebugCacheClearClickListener(EinstellungenDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The application context is used, so the cache object does not hold this activity.
        final FileMapCache cache = new FileMapCache(this.activity.getApplicationContext());
        cache.clear();

        // Returning false leaves the click to the preference's default handling.
        return false;
    }

}
