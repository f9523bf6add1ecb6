/*
 * Handles the confirming button of the wuerfel dialog. If the clicked view's tag is still
 * selected, it places the order and resets the button and selection state. It then dismisses the
 * dialog in either case.
 */
package de.prilavik.garcon.android.order;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

	final CardAdapter adapter;
	final View view;

	ConfirmClickListener(final CardAdapter cardAdapter, final View clicked) {
		adapter = cardAdapter;
		view = clicked;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int button) {
		// The tag is read at click time, so it reflects changes made to the tag after the dialog
		// was opened, such as the size assigned to it.
		final CardTag tag = (CardTag) view.getTag();
		if (tag.selected) {
			// add to order
			if (adapter.selection != null && tag != null && tag.article != null) {
				adapter.selection.placeOrder(tag.article, tag.size);
			}

			if (view instanceof Button) {
				ArtikelHelper.styleButton(adapter.activity, (Button) view, ButtonState.NORMAL);
			}

			adapter.notifyDataSetChanged();

			tag.selected = false;
			adapter.setInSelection(false);
		}

		dialog.dismiss();

	}
}
