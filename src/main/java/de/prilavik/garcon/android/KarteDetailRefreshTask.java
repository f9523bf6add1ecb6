package de.prilavik.garcon.android;

/**
 * Marks the activity for reload and checks whether the last order failed with the error code
 * Bestellung.Location.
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
        final String errorCode = this.activity.orderController.getLastResultKey();
        // Without an error code finishOnDismiss stays false, so dismissing the dialog will not
        // finish the activity.
        this.activity.finishOnDismiss = errorCode != null && errorCode.equals("Bestellung.Location");
    }

}
