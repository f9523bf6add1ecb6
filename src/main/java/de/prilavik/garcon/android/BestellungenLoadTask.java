/*
 * Loads the list of orders in the background and shows it in the orders activity. Before the call
 * a progress indicator and a loading text are shown and the reload button is hidden. Afterwards
 * either the order adapter is filled or an error text and the reload button appear, and the
 * indicator is hidden in both cases. A null result from the api counts as an error.
 */
package de.prilavik.garcon.android;

import android.os.AsyncTask;
import android.view.View;

import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.entities.Bestellung;

import java.util.ArrayList;
import java.util.List;

/**
 * Asynchronous task to load all orders.
 */
final class BestellungenLoadTask extends AsyncTask<Void, Void, List<Bestellung>> {

    final BestellungenActivity activity;

    /**
     * A constructor with the activity as parameter to hold a reference of it.
     * 
     * @param activity The activity containing all elements.
     */
    BestellungenLoadTask(BestellungenActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final List<Bestellung> doInBackground(Void... params) {
        return this.activity.api.loadBestellungen();
    }

    @Override
    protected final void onPreExecute() {
        this.activity.setProgressBarIndeterminateVisibility(Boolean.TRUE);
        this.activity.emptyText.setText(R.string.bestellungen_laden);
        this.activity.reloadButton.setVisibility(View.GONE);
    }

    @Override
    protected final void onPostExecute(List<Bestellung> result) {

        if (result != null) {
            // On the first successful load no adapter exists yet, so showOrders builds the list.
            // Later loads reuse the adapter and only swap its items.
            if (this.activity.orderAdapter == null){
                this.activity.showOrders(result);
            } else {
                this.activity.orderAdapter.setItems(result);
                this.activity.orderAdapter.notifyDataSetChanged();
            }

            if (result.size() == 0) {
                this.activity.emptyText.setText(R.string.bestellungen_keine);
            }
        } else {
            // error
            this.activity.emptyText.setText(R.string.bestellungen_laden_fehler);
            this.activity.reloadButton.setVisibility(View.VISIBLE);
            // After an error an existing adapter is emptied, so orders from an earlier load are
            // not listed under the error text.
            if (this.activity.orderAdapter != null) {
                this.activity.orderAdapter.setItems(new ArrayList<Bestellung>());
                this.activity.orderAdapter.notifyDataSetChanged();
            }
        }

        this.activity.setProgressBarIndeterminateVisibility(Boolean.FALSE);
    }
}
