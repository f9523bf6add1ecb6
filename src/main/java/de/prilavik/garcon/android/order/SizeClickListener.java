/*
 * Handles the main buy button and the wuerfel card button of an order row. A click on an already
 * selected tag places the order. Otherwise, if nothing is in selection, the click starts one. An
 * article with one size is selected directly, while two or three sizes slide out the clicked
 * button and slide in that many size buttons. Each size button is tagged with its own CardTag copy
 * holding one size, and BuyClickListener then handles it. Sizes that the current table's placement
 * cannot order are restyled as inactive. A click while a selection is active cancels it.
 */
package de.prilavik.garcon.android.order;

import android.app.Dialog;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;

import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.entities.Artikel;
import de.prilavik.garcon.entities.ArtikelGroesse;
import de.prilavik.garcon.entities.LocationScope;
import de.prilavik.garcon.entities.Tisch;
import de.prilavik.garcon.entities.WuerfelPromotion;

final class SizeClickListener implements View.OnClickListener {

	final CardAdapter adapter;
	private final Artikel article;
	private final ViewHolder holder;
	private final View view;

	SizeClickListener(final CardAdapter cardAdapter, final Artikel menuItem,
			final ViewHolder viewHolder, final View owner) {
		adapter = cardAdapter;
		article = menuItem;
		holder = viewHolder;
		view = owner;
	}

	@Override
	public final void onClick(final View cardView) {

		// The tag is the passTag that getView shares between the row's buy and card buttons.
		final CardTag tag = (CardTag) cardView.getTag();

		if (tag.selected) {
			// add to order
			if (adapter.selection != null && tag != null && tag.article != null) {
				adapter.selection.placeOrder(tag.article, tag.size);
			}

			if (cardView instanceof Button) {
				ArtikelHelper.styleButton(adapter.activity, (Button) cardView, ButtonState.NORMAL);
			}

			adapter.notifyDataSetChanged();

			tag.selected = false;
			adapter.setInSelection(false);
		} else {
			// A selection is already active, so this click only cancels it; the redraw lets
			// getView restore the row's buttons.
			if (adapter.inSelection) {
				adapter.setInSelection(false);
				adapter.notifyDataSetChanged();
			} else {
				// Selection is marked before the size buttons are built; this also sets the order
				// context busy.
				adapter.setInSelection(true);

				// copy references
				final Button sizeButton1 = holder.size1Button;
				final Button sizeButton2 = holder.size2Button;
				final Button sizeButton3 = holder.size3Button;

				final ImageButton wuerfel = holder.cardButton;

				// shadow tags
				final CardTag shadow1 = new CardTag(tag);
				final CardTag shadow2 = new CardTag(tag);
				final CardTag shadow3 = new CardTag(tag);

				// single size: select it directly
				if (article.getSizes().size() == 1) {
					// check wuerfel and show dialog
					if (ArtikelHelper.hasWuerfelPromotion(article)) {
						// With a single size there is nothing to choose; the dialog uses only the
						// first promotion of that size.
						final ArtikelGroesse groesse = article.getSizes().get(0);
						final WuerfelPromotion wp = (WuerfelPromotion) groesse.getPromotions().get(0);
						final Dialog wuerfelDialog = adapter.labels.createWuerfelDialog(adapter.activity,
								wp, article, groesse, new ConfirmClickListener(adapter, cardView),
								new DismissClickListener(adapter, tag), new CancelListener(adapter,
										tag));
						wuerfelDialog.show();
					} else {
						ArtikelHelper.styleButton(adapter.activity, (Button) cardView, ButtonState.KAUFEN);
						((Button) cardView).setText(R.string.karte_kaufen);
					}
					// This is assigned after the dialog is shown, but ConfirmClickListener reads
					// the tag only when clicked, so it still sees this size. The next click on
					// this button then places the order through the selected branch above.
					tag.size = article.getSizes().get(0);
					tag.selected = true;
					adapter.setInSelection(true);
				}

				// Two sizes, for example S and L, give size button 1 a tag with S and size button
				// 2 a tag with L. Size button 3 stays hidden from getView, and its tag keeps a
				// null size.
				if (article.getSizes().size() == 2) {
					// slide out the clicked button, slide in size selection
					cardView.startAnimation(AnimationUtils.loadAnimation(
							adapter.activity, android.R.anim.slide_out_right));
					wuerfel.startAnimation(AnimationUtils.loadAnimation(
							adapter.activity, android.R.anim.slide_out_right));

					cardView.setVisibility(View.GONE);

					sizeButton1.startAnimation(AnimationUtils.loadAnimation(
							adapter.activity, android.R.anim.slide_in_left));
					sizeButton1.setVisibility(View.VISIBLE);
					shadow1.size = article.getSizes().get(0);
					sizeButton2.startAnimation(AnimationUtils.loadAnimation(
							adapter.activity, android.R.anim.slide_in_left));
					sizeButton2.setVisibility(View.VISIBLE);
					shadow2.size = article.getSizes().get(1);

					// add description
					sizeButton1.setText(adapter.labels.describeSize(shadow1.size));
					sizeButton2.setText(adapter.labels.describeSize(shadow2.size));

					// Promotion styling is decided per size, not per article.
					if (ArtikelHelper.hasPromotions(article.getSizes().get(0))) {
						ArtikelHelper.styleButton(adapter.activity, sizeButton1, ButtonState.PROMOTION);
					} else {
						ArtikelHelper.styleButton(adapter.activity, sizeButton1, ButtonState.NORMAL);
					}

					if (ArtikelHelper.hasPromotions(article.getSizes().get(1))) {
						ArtikelHelper.styleButton(adapter.activity, sizeButton2, ButtonState.PROMOTION);
					} else {
						ArtikelHelper.styleButton(adapter.activity, sizeButton2, ButtonState.NORMAL);
					}

				}

				// Articles with zero or more than three sizes reveal no size buttons; only the
				// selection state set above changes.
				if (article.getSizes().size() == 3) {
					// slide out the clicked button, slide in size selection
					cardView.startAnimation(AnimationUtils.loadAnimation(
							adapter.activity, android.R.anim.slide_out_right));
					wuerfel.startAnimation(AnimationUtils.loadAnimation(
							adapter.activity, android.R.anim.slide_out_right));

					cardView.setVisibility(View.GONE);

					sizeButton1.startAnimation(AnimationUtils.loadAnimation(
							adapter.activity, android.R.anim.slide_in_left));
					sizeButton1.setVisibility(View.VISIBLE);
					sizeButton2.startAnimation(AnimationUtils.loadAnimation(
							adapter.activity, android.R.anim.slide_in_left));
					sizeButton2.setVisibility(View.VISIBLE);
					sizeButton3.startAnimation(AnimationUtils.loadAnimation(
							adapter.activity, android.R.anim.slide_in_left));
					sizeButton3.setVisibility(View.VISIBLE);

					shadow1.size = article.getSizes().get(0);
					shadow2.size = article.getSizes().get(1);
					shadow3.size = article.getSizes().get(2);

					// add description
					sizeButton1.setText(adapter.labels.describeSize(shadow1.size));
					sizeButton2.setText(adapter.labels.describeSize(shadow2.size));
					sizeButton3.setText(adapter.labels.describeSize(shadow3.size));

					if (ArtikelHelper.hasPromotions(article.getSizes().get(0))) {
						ArtikelHelper.styleButton(adapter.activity, sizeButton1, ButtonState.PROMOTION);
					} else {
						ArtikelHelper.styleButton(adapter.activity, sizeButton1, ButtonState.NORMAL);
					}

					if (ArtikelHelper.hasPromotions(article.getSizes().get(1))) {
						ArtikelHelper.styleButton(adapter.activity, sizeButton2, ButtonState.PROMOTION);
					} else {
						ArtikelHelper.styleButton(adapter.activity, sizeButton2, ButtonState.NORMAL);
					}

					if (ArtikelHelper.hasPromotions(article.getSizes().get(2))) {
						ArtikelHelper.styleButton(adapter.activity, sizeButton3, ButtonState.PROMOTION);
					} else {
						ArtikelHelper.styleButton(adapter.activity, sizeButton3, ButtonState.NORMAL);
					}

				}

				// add tags
				sizeButton1.setTag(shadow1);
				sizeButton2.setTag(shadow2);
				sizeButton3.setTag(shadow3);

				// check for disabled sizes
				final Tisch naehertTisch = adapter.selection.getTable();
				// Without a known table, no placement restriction is applied.
				if (naehertTisch != null) {
					// only if the table belongs to the current location
					if (naehertTisch.getLocation().getId().equals(adapter.selection.getLocation()
							.getId())) {
						// mark sizes that cannot be ordered at this table
						final LocationScope aufstellungsOrt = naehertTisch
								.getAufstellungsOrt();

						// A table placed UEBERALL can order every size. Otherwise a size keeps its
						// styling only if it is orderable UEBERALL or exactly at the table's
						// placement. For example, a size limited to another placement is restyled
						// INAKTIV or INAKTIV_PROMOTION.
						if (aufstellungsOrt != LocationScope.UEBERALL) {
							if (shadow1.size != null) {
								if (!shadow1.size.getOrderableAtLocation()
										.equals(LocationScope.UEBERALL)
										&& !shadow1.size
												.getOrderableAtLocation().equals(
														aufstellungsOrt)) {
									// The inactive variant depends on whether the article as a
									// whole has any promotion, not on this size alone.
									if (ArtikelHelper.hasAnyPromotion(article)) {
										ArtikelHelper.styleButton(adapter.activity, sizeButton1, ButtonState.INAKTIV_PROMOTION);
									} else {
										ArtikelHelper.styleButton(adapter.activity, sizeButton1, ButtonState.INAKTIV);
									}
								}
							}

							if (shadow2.size != null) {
								if (!shadow2.size.getOrderableAtLocation()
										.equals(LocationScope.UEBERALL)
										&& !shadow2.size
												.getOrderableAtLocation().equals(
														aufstellungsOrt)) {
									if (ArtikelHelper.hasAnyPromotion(article)) {
										ArtikelHelper.styleButton(adapter.activity, sizeButton2, ButtonState.INAKTIV_PROMOTION);
									} else {
										ArtikelHelper.styleButton(adapter.activity, sizeButton2, ButtonState.INAKTIV);
									}
								}
							}
							if (shadow3.size != null) {
								if (!shadow3.size.getOrderableAtLocation()
										.equals(LocationScope.UEBERALL)
										&& !shadow3.size
												.getOrderableAtLocation().equals(
														aufstellungsOrt)) {
									if (ArtikelHelper.hasAnyPromotion(article)) {
										ArtikelHelper.styleButton(adapter.activity, sizeButton3, ButtonState.INAKTIV_PROMOTION);
									} else {
										ArtikelHelper.styleButton(adapter.activity, sizeButton3, ButtonState.INAKTIV);
									}
								}
							}
						}
					}
				}
			}
		}

	}
}
