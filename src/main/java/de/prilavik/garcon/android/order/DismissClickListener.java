/*
 * Handles the dismissing button of the wuerfel dialog. It closes the dialog and clears both the
 * tag's selection and the adapter's selection, which also ends the started purchase.
 */
package de.prilavik.garcon.android.order;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	final CardAdapter adapter;
	final CardTag tag;

	DismissClickListener(final CardAdapter cardAdapter, final CardTag cardTag) {
		adapter = cardAdapter;
		tag = cardTag;
	}

	// dismiss listener
	@Override
	public final void onClick(final DialogInterface dialog, final int button) {
		dialog.dismiss();

		tag.selected = false;
		adapter.setInSelection(false);

	}
}
