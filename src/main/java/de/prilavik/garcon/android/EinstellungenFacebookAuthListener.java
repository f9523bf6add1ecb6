package de.prilavik.garcon.android;

import android.content.Context;
import android.os.Bundle;

import de.prilavik.garcon.android.facebook.FacebookAuthListener;

/**
 * Handles the authentication with facebook.
 */
final class EinstellungenFacebookAuthListener extends FacebookAuthListener {

    final EinstellungenPreferenceChangeListener owner;

    /**
     * A constructor with the activity as parameter to hold a reference of it.
     * 
     * @param owner The owning change listener.
     * @param activity The activity containing all elements.
     */
    EinstellungenFacebookAuthListener(EinstellungenPreferenceChangeListener owner, Context activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public final void a(Bundle values) {
        // The base handler runs first; the preference is checked only afterwards.
        super.a(values);
        this.owner.activity.facebookPreference.setChecked(true);
    }

    @Override
    public final void a() {
        // On failure the preference is set unchecked, matching the rejected change.
        this.owner.activity.facebookPreference.setChecked(false);
    }
}
