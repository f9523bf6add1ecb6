package de.prilavik.garcon.android;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.bugsense.trace.BugSenseHandler;

/**
 * Click listener that handles a click on the crash test button.
 */
final class DebugCrashTestClickListener implements OnPreferenceClickListener {

    final EinstellungenDebugActivity activity;

    /**
     * A constructor with the activity as parameter to hold a reference of it.
     * 
     * @param activity The activity containing all elements.
     */
    DebugCrashTestClickListener(EinstellungenDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Reports a test exception without crashing the app; flush pushes queued reports out now.
        BugSenseHandler.sendException(new Exception("ACRATest"));
        BugSenseHandler.flush(this.activity);

        return false;
    }
}
