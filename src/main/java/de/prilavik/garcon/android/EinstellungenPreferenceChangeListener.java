package de.prilavik.garcon.android;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

/**
 * Preference change listener of the Facebook settings.
 */
final class EinstellungenPreferenceChangeListener implements OnPreferenceChangeListener {

    final EinstellungenActivity activity;

    /**
     * A constructor with the activity as parameter to hold a reference of it.
     * 
     * @param activity The activity containing all elements.
     */
    EinstellungenPreferenceChangeListener(EinstellungenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast requires the new value to be a Boolean.
        Boolean checked = (Boolean) newValue;

        // if checked, log in; the preference is checked by the listener on success
        if (checked) {
            this.activity.facebookHelper
                    .login(new EinstellungenFacebookAuthListener(this, this.activity));
        }
        // if unchecked, log out
        else {
            this.activity.facebookHelper.logout();
            // Logout needs no confirmation, so the unchecked value is accepted at once.
            return true;
        }

        // Returning false keeps the box unchecked until the login listener checks it on success.
        return false;
    }

}
