package de.prilavik.garcon.android;

import android.os.AsyncTask;

/**
 * Asynchronous task that waits ten seconds and then leaves the activity.
 */
final class MoaiDelayTask extends AsyncTask<Void, Void, Void> {

    private static Void pauseTenSeconds() {
        try {
            // 10000 milliseconds is ten seconds; an interrupt ends the wait early and the activity
            // is still left.
            Thread.sleep(10000);
        } catch (InterruptedException exception) {
            // ignore
        }

        return null;
    }

    final MoaiActivity activity;

    /**
     * A constructor with the activity as parameter to hold a reference of it.
     * 
     * @param activity The activity containing all elements.
     */
    MoaiDelayTask(MoaiActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        return pauseTenSeconds();
    }

    @Override
    protected final void onPostExecute(Void result) {
        // Runs on the UI thread and leaves the activity as if back had been pressed.
        this.activity.onBackPressed();
    }

}
