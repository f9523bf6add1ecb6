/*
 * Reloads one artikel off the UI thread and binds it into the detail activity. onPreExecute turns
 * the loading state on, doInBackground asks the activity's api for a fresh copy of the first
 * parameter, and onPostExecute, back on the UI thread, clears the loading state and then either
 * stores and binds the artikel or shows the error state.
 */
package de.prilavik.garcon.android;

import android.os.AsyncTask;

import de.prilavik.garcon.entities.Artikel;

/**
 * Asynchronously loads an artikel.
 */
final class ArtikelLoadTask extends AsyncTask<Artikel, Void, Artikel> {

    final KarteDetailActivity activity;

    /**
     * A constructor with the activity as parameter to hold a reference of it.
     * 
     * @param activity The activity containing all elements.
     */
    ArtikelLoadTask(KarteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Artikel doInBackground(Artikel... params) {
        // With no artikel argument the task returns null, and onPostExecute reports that as a load
        // error.
        if (params != null && params.length > 0) {
            return this.activity.api.refreshArtikel(params[0]);
        }
        return null;
    }

    @Override
    protected final void onPreExecute() {
        this.activity.setLoadingState(true);
    }

    @Override
    protected final void onPostExecute(Artikel result) {
        this.activity.setLoadingState(false);

        if (result != null) {
            this.activity.setLoadErrorState(false);
            this.activity.artikel = result;
            KarteDetailActivity.bindArtikel(this.activity, this.activity.artikel);
        } else {
            this.activity.setLoadErrorState(true);
        }

        this.activity.setProgressBarIndeterminateVisibility(Boolean.FALSE);
    }
}
