/*
 * Handles a dialog button click by ordering the item's artikel in its size through the detail
 * screen's order controller. It then refreshes that screen's buttons, leaves selection mode and
 * dismisses the dialog.
 */
package de.prilavik.garcon.android;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

	final KarteDetailActivity detailActivity;

	final ArtikelTag item;

	ConfirmClickListener(KarteDetailActivity detailActivity, ArtikelTag item) {
		this.detailActivity = detailActivity;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		detailActivity.orderController.placeOrder(item.artikel, item.size);
		detailActivity.refreshButtons();
		detailActivity.selectionMode = false;
		dialog.dismiss();
	}
}
