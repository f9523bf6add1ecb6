package de.prilavik.garcon.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the app's page in the store; without a store app the error dialog is shown.
 */
final class PlayClickListener implements View.OnClickListener {

    final InvalidSecretActivity activity;

    PlayClickListener(InvalidSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + this.activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            this.activity.showErrorDialog();
        }
    }
}
