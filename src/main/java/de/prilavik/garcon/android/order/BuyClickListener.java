/*
 * Handles clicks on a row's size buttons as a two-step buy. The first click marks the button's
 * CardTag as selected, then either opens the wuerfel dialog or restyles the button as KAUFEN. A
 * second click on that same selected tag places the order. CardAdapter's purchaseStarted flag
 * allows only one size to start a purchase at a time. A click while another purchase runs cancels
 * the selection instead.
 */
package de.prilavik.garcon.android.order;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import de.prilavik.garcon.entities.WuerfelPromotion;

final class BuyClickListener implements View.OnClickListener {

	final CardAdapter adapter;

	BuyClickListener(final CardAdapter cardAdapter) {
		adapter = cardAdapter;
	}

	@Override
	public final void onClick(final View view) {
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
			// setInSelection(false) also clears purchaseStarted and the OrderContext busy flag, so
			// the next size click can start a new purchase.
			adapter.setInSelection(false);
		} else {
			if (!adapter.purchaseStarted) {
				// check wuerfel and show dialog
				if (ArtikelHelper.isWuerfelPromotion(tag.size)) {
					final WuerfelPromotion wp = (WuerfelPromotion) tag.size.getPromotions().get(0);
					// The confirm listener gets the clicked view rather than the tag, so it reads
					// this same tag back when clicked.
					final Dialog wuerfelDialog = adapter.labels.createWuerfelDialog(adapter.activity,
							wp, tag.article, tag.size, new ConfirmClickListener(adapter,
									view), new DismissClickListener(adapter, tag),
									new CancelListener(adapter, tag));
					wuerfelDialog.show();
				} else {
					ArtikelHelper.styleButton(adapter.activity, (Button) view, ButtonState.KAUFEN);
				}

				tag.selected = true;
				adapter.purchaseStarted = true;
			} else {
				adapter.setInSelection(false);
				adapter.notifyDataSetChanged();
			}

		}
	}
}
