package de.prilavik.garcon.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.widget.Toast;

import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.model.TableSelection;
import de.prilavik.garcon.android.preferences.AppPreferences;
import de.prilavik.garcon.android.ui.DialogFactory;

/**
 * Task to load information from scanned qr code.
 */
final class QrCodeScanTask extends AsyncTask<String, Object, TableSelection> {

    final QRCodeScanActivity activity;

    private ProgressDialog progressDialog;

    /**
     * A constructor with the activity as parameter to hold a reference of it.
     * 
     * @param activity The activity containing all elements.
     */
    QrCodeScanTask(QRCodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final TableSelection doInBackground(String... params) {

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        final AppPreferences settings = new AppPreferences(sharedPreferences);
        TableSelection selection = null;

        // Exactly one scanned text is expected; anything else returns a null selection.
        if (params != null && params.length == 1) {
            // Keeps the text after the first '=', e.g. "x?code=A1" gives "A1"; without '=' indexOf
            // returns -1 and the whole text is kept.
            String qrcode = params[0].substring(params[0].indexOf("=") + 1);

            selection = this.activity.api.loadTisch(qrcode);
            if (selection != null && selection.getTable() != null) {
                // Only a code that resolved to a table is cached.
                settings.setCachedQrcode(qrcode);
            }
        }

        return selection;
    }

    @Override
    protected final void onPostExecute(TableSelection result) {

        // The dialog shown in onPreExecute is closed before either outcome is handled.
        this.progressDialog.dismiss();

        if (result != null && result.getTable() != null) {
            // post a Facebook check-in for the location, if enabled
            if (this.activity.facebookPoster.isEnabled() && this.activity.facebookPoster.isCheckinEnabled()) {
                if (result.getTable().getLocation().getFacebookUrl() != null) {
                    this.activity.facebookPoster.postLocation(result.getTable().getLocation());
                }
            }

            // When started to scan a table for an order, the result goes back to the caller
            // instead of opening the menu.
            if (this.activity.getIntent().getBooleanExtra("PARAM_SCAN_TISCH", false)) {
                // hand the table and location back so the caller can set them on the order
                final Intent intent = new Intent();
                intent.putExtra("de.prilavik.garcon.intent.Tisch", (Parcelable) result.getTable());
                intent.putExtra("de.prilavik.garcon.intent.Location", (Parcelable) result.getTable().getLocation());
                // The artikel and size passed in are handed back unchanged, so the caller can
                // resume the order.
                intent.putExtra("de.prilavik.garcon.intent.ArtikelGroesse",
                        (Parcelable) this.activity.getIntent().getParcelableExtra("de.prilavik.garcon.intent.ArtikelGroesse"));
                intent.putExtra("de.prilavik.garcon.intent.Artikel",
                        (Parcelable) this.activity.getIntent().getParcelableExtra("de.prilavik.garcon.intent.Artikel"));
                this.activity.setResult(Activity.RESULT_OK, intent);
                this.activity.finish();
            } else {
                // normal scan, show welcome text
                final String welcomeText =
                        String.format(this.activity.getResources().getString(R.string.qrscanner_gueltig),
                                result.getTable().getLocation().getName(), result.getTable().getTischnummer());
                // The application context is used because this activity finishes right after
                // showing the toast.
                Toast.makeText(this.activity.getApplication(), welcomeText, Toast.LENGTH_LONG).show();
                // and start karte activity, since valid location and table
                final Intent intent = new Intent(this.activity, KarteActivity.class);
                intent.putExtra("de.prilavik.garcon.intent.Tisch", (Parcelable) result.getTable());
                intent.putExtra("de.prilavik.garcon.intent.Location", (Parcelable) result.getTable().getLocation());
                this.activity.startActivity(intent);
                this.activity.finish();
            }
        } else {

            // isSelected tells a communication error apart from a code that matches no location; no
            // selection at all counts as a communication error.
            if (result == null || result.isSelected()) {
                // communication error
                DialogFactory
                        .createErrorDialog(this.activity, R.string.qrscanner_netzfehler_beschreibung)
                        .show();
            } else {
                // ungültiger qrcode der keiner location zugeordnet ist
                DialogFactory.createErrorDialog(this.activity,
                        R.string.qrscanner_ungueltig_beschreibung).show();
            }

            // Without a scan handler the preview stays stopped; otherwise it restarts after 3000
            // ms.
            if (this.activity.scanHandler != null) {
                // delay and restart preview
                this.activity.scanHandler.sendEmptyMessageDelayed(R.id.qrcode_restart_preview, 3000L);
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        // Created on the UI thread before the background work, because onPostExecute dismisses it.
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setTitle(R.string.qrscanner_warten);
        this.progressDialog.setMessage(this.activity.getResources().getString(R.string.qrscanner_absetzen));
        this.progressDialog.show();
    }

}
