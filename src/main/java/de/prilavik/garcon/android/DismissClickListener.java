/*
 * Closes the dialog on a button click, then refreshes the detail screen's buttons and leaves
 * selection mode without placing an order.
 */
package de.prilavik.garcon.android;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	final KarteDetailActivity detailActivity;

	DismissClickListener(KarteDetailActivity karteDetailActivity) {
		this.detailActivity = karteDetailActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		detailActivity.refreshButtons();
		detailActivity.selectionMode = false;
	}
}
