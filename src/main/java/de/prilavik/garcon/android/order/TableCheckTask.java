package de.prilavik.garcon.android.order;

import android.os.AsyncTask;

import de.prilavik.garcon.android.MoaiActivity;
import de.prilavik.garcon.android.api.GarconApi;
import de.prilavik.garcon.android.callback.OrderCallback;
import de.prilavik.garcon.android.facebook.FacebookPoster;
import de.prilavik.garcon.entities.Bestellung;

/**
 * Confirms the order at the commit URL (the order's token) passed as the first parameter. On
 * success it posts the order message only if both posting and promotion posting are enabled.
 */
public final class TableCheckTask extends AsyncTask<String, Void, Boolean> {
	private final OrderCallback callback;
	private final MoaiActivity activity;
	private final Bestellung order;
	private final FacebookPoster facebookPoster;

	public TableCheckTask(MoaiActivity activity, OrderCallback callback, FacebookPoster facebookPoster, Bestellung order) {
		this.activity = activity;
		this.callback = callback;
		this.facebookPoster = facebookPoster;
		this.order = order;
	}

	@Override
	protected final void onPreExecute() {
		activity.setLoading(true);
	}

	@Override
	protected final Boolean doInBackground(String... params) {
		String commitUrl = params[0];
		return new GarconApi(activity).confirmBestellung(commitUrl);
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		// Loading is cleared and the screen refreshed before the callback, for either result.
		activity.setLoading(false);
		activity.refresh();

		if (result.booleanValue()) {
			callback.onSuccess();

			if (facebookPoster.isEnabled()) {
				if (facebookPoster.isPostPromotionEnabled()) {
					facebookPoster.postMessage(facebookPoster.buildOrderMessage(order));
				}

			}

		} else {
			callback.onFailure();
		}
	}
}
