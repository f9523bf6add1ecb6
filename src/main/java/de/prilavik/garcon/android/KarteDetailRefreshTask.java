package de.prilavik.garcon.android;

/**
 * Marks the activity for reload and checks whether the order was started from a location.
 */
final class KarteDetailRefreshTask implements Runnable {

    final KarteDetailActivity activity;

    /**
     * A constructor with the activity as parameter to hold a reference of it.
     * 
     * @param activity The activity
     */
    KarteDetailRefreshTask(KarteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.reload = true;
        final String origin = this.activity.tischSession.getLastResultKey();
        // A missing origin leaves initialized false, so dismissing the dialog will not finish the
        // activity.
        this.activity.initialized = origin != null && origin.equals("Bestellung.Location");
    }

}
