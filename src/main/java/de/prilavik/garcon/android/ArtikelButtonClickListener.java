package de.prilavik.garcon.android;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import de.prilavik.garcon.android.order.ArtikelHelper;
import de.prilavik.garcon.android.order.ButtonState;
import de.prilavik.garcon.entities.WuerfelPromotion;

/**
 * Click listener for the artikel buttons.
 */
final class ArtikelButtonClickListener implements OnClickListener {

    final KarteDetailActivity activity;

    /**
     * A constructor with the activity as parameter to hold a reference of it.
     * 
     * @param activity The activity containing all elements.
     */
    ArtikelButtonClickListener(KarteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Every artikel button must carry an ArtikelTag as its tag, or this cast fails.
        final ArtikelTag tag = (ArtikelTag) v.getTag();

        if (tag.checked) {
            // second click, add order item
            this.activity.orderController.placeOrder(tag.artikel, tag.size);
            this.activity.refreshButtons();
            // Selection mode ends in both the order branch and the reset branch, so the next click
            // starts a fresh selection.
            this.activity.selectionMode = false;
        } else if (this.activity.selectionMode) {
            // second item clicked, reset buttons
            this.activity.refreshButtons();
            this.activity.selectionMode = false;
        } else {
            // first click, select item
            if (ArtikelHelper.isWuerfelPromotion(tag.size)) {
                // The cast relies on isWuerfelPromotion having matched the first promotion of this
                // size.
                final WuerfelPromotion promotion = (WuerfelPromotion) tag.size.getPromotions().get(0);
                KarteDetailActivity.buildWuerfelDialog(this.activity, promotion, tag).show();
            } else {
                // show this button in the 'Kaufen' state
                ArtikelHelper.styleButton(this.activity, (Button) v, ButtonState.KAUFEN);
            }

            // Set in both branches, so a second click orders the artikel even after the Wuerfel
            // dialog.
            tag.checked = true;
            this.activity.selectionMode = true;
        }
    }

}
