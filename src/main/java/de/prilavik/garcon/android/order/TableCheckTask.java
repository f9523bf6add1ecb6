package de.prilavik.garcon.android.order;

import android.os.AsyncTask;

import de.prilavik.garcon.android.MoaiActivity;
import de.prilavik.garcon.android.api.GarconApi;
import de.prilavik.garcon.android.callback.OrderCallback;
import de.prilavik.garcon.android.facebook.FacebookPoster;
import de.prilavik.garcon.entities.Bestellung;

/**
 * Confirms the order for the table code passed as the first parameter. On success it posts the
 * order message only if both posting and promotion posting are enabled.
 */
public final class TableCheckTask extends AsyncTask<String, Void, Boolean> {
	private final OrderCallback callback;
	private final MoaiActivity activity;
	private final Bestellung order;
	private final FacebookPoster tableStore;

	public TableCheckTask(MoaiActivity activity, OrderCallback callback, FacebookPoster tablePrefs, Bestellung order) {
		this.activity = activity;
		this.callback = callback;
		this.tableStore = tablePrefs;
		this.order = order;
	}

	@Override
	protected final void onPreExecute() {
		activity.setLoading(true);
	}

	@Override
	protected final Boolean doInBackground(String... params) {
		String table = params[0];
		return new GarconApi(activity).confirmBestellung(table);
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		// Loading is cleared and the screen refreshed before the callback, for either result.
		activity.setLoading(false);
		activity.refresh();

		if (result.booleanValue()) {
			callback.onSuccess();

			if (tableStore.isEnabled()) {
				if (tableStore.isPostPromotionEnabled()) {
					tableStore.postMessage(tableStore.buildOrderMessage(order));
				}

			}

		} else {
			callback.onFailure();
		}
	}
}
