package de.prilavik.garcon.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceManager;

import de.prilavik.garcon.android.preferences.AppPreferences;

/**
 * Click listener that handles a click on the button preference to reset the cached qr code.
 */
final class DebugResetPreferencesClickListener implements OnPreferenceClickListener {

    final EinstellungenDebugActivity activity;

    /**
     * A constructor with the activity as parameter to hold a reference of it.
     * 
     * @param activity The activity containing all elements.
     */
    DebugResetPreferencesClickListener(EinstellungenDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        final AppPreferences preferences = new AppPreferences(sharedPreferences);
        // Clearing the cached code undoes what a successful scan stores.
        preferences.setCachedQrcode(null);

        // restart the home activity
        final Intent intent = new Intent(this.activity, HomeActivity.class);
        // CLEAR_TOP brings back an existing home activity and closes everything above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
        // This screen is finished as well, so back does not return to it.
        this.activity.finish();

        return false;
    }

}
