/*
 * When a dialog is cancelled, refreshes the detail screen's buttons and leaves selection mode
 * without placing an order; a cancelled dialog is dismissed by the platform itself.
 */
package de.prilavik.garcon.android;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnCancelListener {

	final KarteDetailActivity detailActivity;

	DismissCancelListener(KarteDetailActivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		detailActivity.refreshButtons();
		detailActivity.selectionMode = false;
	}
}
