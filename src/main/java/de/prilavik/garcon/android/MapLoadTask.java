/*
 * Loads the category cache for the menu activity's location on a background thread through the
 * activity's api, and drives the activity's progress, tab and empty-state views around that load.
 * A new result replaces the shown categories only when its etag differs from the one already held;
 * otherwise the adapter is just told to refresh. A null result counts as failure and shows an
 * error text with a reload button.
 */
package de.prilavik.garcon.android;

import android.os.AsyncTask;
import android.view.View;

import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.model.CategoryCache;

final class MapLoadTask extends AsyncTask {

	final KarteActivity activity;

	/**
	 * When true, content is already on screen, so the empty container is not brought up over it
	 * during loading.
	 */
	private boolean cardShown;

	@Override
	protected final Object doInBackground(Object... unused) {
		return this.activity.api.loadMap(this.activity.location);
	}

	@Override
	protected final void onCancelled(Object result) {
		activity.setProgressVisible(false);
	}

	@Override
	protected final void onPostExecute(Object result) {
		CategoryCache categories = (CategoryCache) result;

		if (activity.location != null) {
			activity.setTitleText(activity.location.getName());
		}

		if (categories != null) {
			activity.viewPager.setVisibility(View.VISIBLE);
			activity.emptyContainer.setVisibility(View.GONE);
			activity.tabs.setVisibility(View.VISIBLE);

			// A first load, or an etag of "b" against a held "a", takes the full path that
			// rebuilds pages and tabs and jumps to the first non-empty category. Equal etags keep
			// the current selection.
			if (activity.karten == null || !activity.karten.getEtag().equals(categories.getEtag())) {
				activity.karten = categories;
				activity.showKarten(categories);
				activity.updateTabs();
				activity.viewPager.getAdapter().notifyDataSetChanged();
				activity.selectFirstNonEmptyCategory();
			} else {
				activity.viewPager.getAdapter().notifyDataSetChanged();
			}
		} else {
			activity.viewPager.setVisibility(View.GONE);
			activity.emptyContainer.setVisibility(View.VISIBLE);
			activity.emptyView.setText(R.string.karte_laden_fehler);
			activity.reloadButton.setVisibility(View.VISIBLE);
		}

		activity.setProgressVisible(false);
	}

	public MapLoadTask(KarteActivity karteActivity, boolean cardShown) {
		this.activity = karteActivity;
		this.cardShown = cardShown;
	}

	@Override
	protected final void onPreExecute() {
		activity.setProgressVisible(true);

		activity.reloadButton.setVisibility(View.GONE);

		// The empty container is shown during loading only when no card is shown yet.
		if (!cardShown) {
			activity.emptyContainer.setVisibility(View.VISIBLE);
		}

		activity.emptyView.setText(R.string.karte_laden);

		// Tabs are hidden only when nothing has been loaded before, so a reload keeps the old tabs
		// visible.
		if (this.activity.karten == null) {
			activity.tabs.setVisibility(View.GONE);
		}
	}
}
