/*
 * Sends one order to the promotion system off the UI thread and then either shows an error dialog
 * or starts the promotion game. onPreExecute opens an indeterminate progress dialog.
 * doInBackground publishes a message to it, sends the first Bestellung through the order API,
 * downloads the promotion logo and merges the response into the local order. onPostExecute closes
 * the dialog and acts on the result. The controller's onDone runnable runs at the end on every
 * path through onPostExecute.
 */
package de.prilavik.garcon.android.order;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.widget.Toast;

import de.prilavik.garcon.android.MoaiActivity;
import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.model.OrderResult;
import de.prilavik.garcon.android.ui.DialogFactory;
import de.prilavik.garcon.android.ui.ImageCache;
import de.prilavik.garcon.entities.Bestellung;
import de.prilavik.garcon.entities.Fehler;
import de.prilavik.garcon.entities.WuerfelPromotion;

import java.io.File;
import java.math.BigDecimal;

final class OrderTask extends AsyncTask<Bestellung, String, OrderResult> {
	private ProgressDialog progressDialog;

	OrderTask(final OrderController controller) {
		super();
		owner = controller;
	}

	private final OrderController owner;

	@Override
	protected final OrderResult doInBackground(final Bestellung[] bestellung) {
		// start progress anim and show text message
		publishProgress(owner.activity.getResources().getString(
				R.string.bestellung_progress_promotion));
		// send order to promotion system
		OrderResult item = owner.orderApi.sendBestellung(owner.location, bestellung[0]);
		// load promotion logo if present
		final WuerfelPromotion wp = (WuerfelPromotion) bestellung[0]
				.getPromotion();
		// The logo is fetched whether or not sending succeeded; the file is attached only when a
		// result object came back.
		if (wp.getLogo() != null) {
			final ImageCache cache = new ImageCache(owner.activity);
			final File file = cache.downloadImage(wp.getLogo().toString());
			if (file != null && item != null) {
				item.setFile(file);
			}
		}
		// check if result is ok, has error or no response at all
		if (item != null && !item.hasError()) {
			// On success, the server's price and status are copied into the local order, and that
			// local order replaces the response order, so the game receives it with the promotion
			// attached.
			bestellung[0].setPrice(item.getOrder().getPrice());
			bestellung[0].setStatus(item.getOrder().getStatus());
			item.setOrder(bestellung[0]);
			// add promotion to order
			item.getOrder().setPromotion(wp);
		} else if (item != null) {
			// On an error response the local order is kept on the result, so describeOrderResult
			// can word the message with it.
			item.setOrder(bestellung[0]);
		} else {
			// No response at all becomes a result that carries an internal error code, so
			// onPostExecute reports it through the error dialog.
			item = new OrderResult();
			final Fehler fehler = new Fehler();
			fehler.setCode(owner.activity.getResources().getString(R.string.bestellung_fehler_intern));
			item.setError(fehler);
		}
		return item;
	}

	@Override
	protected final void onPostExecute(final OrderResult item) {
		progressDialog.dismiss();
		
		if(item==null) {
			// no answer at all
			Toast.makeText(owner.activity, R.string.bestellung_fehler_spiel, Toast.LENGTH_SHORT)
			.show();
		} else {
			if (item.hasError()) {
				// The error code is stored on the controller before the dialog is shown.
				owner.lastResultKey = item.getError().getCode();
				final String errorMessage = owner.describeOrderResult(item.getError()
						.getCode(), item.getOrder());
				
				
				final Dialog dialog = DialogFactory.createErrorDialogWithListener(owner.activity,
						errorMessage, owner.dismissListener);
				dialog.show();

			} else {
				// forward to promotion game
				final Intent playIntent = new Intent(owner.activity, MoaiActivity.class);
				// add promotion
				final WuerfelPromotion wp = (WuerfelPromotion) item.getOrder()
						.getPromotion();
				playIntent.putExtra("promotionSettings", (Parcelable) wp);
				// add order
				playIntent.putExtra("bestellung", (Parcelable) item.getOrder());
				// now choose card which is already bought
				int buttonPreselect = -1;
				// The order price is compared with the promotion's eight prices in order, and the
				// first equal one gives its index. For example, a price equal to getPreis03 but
				// not to 01 or 02 yields 3. compareTo treats 2.5 and 2.50 as equal. With no match,
				// the value stays -1.
				final BigDecimal price = item.getOrder().getPrice();
				if (price.compareTo(wp.getPreis01()) == 0) {
					buttonPreselect = 1;
				}
				else 
					if (price.compareTo(wp.getPreis02()) == 0) {
						buttonPreselect = 2;
					}
					else 
						if (price.compareTo(wp.getPreis03()) == 0) {
							buttonPreselect = 3;
						}
						else 
							if (price.compareTo(wp.getPreis04()) == 0) {
								buttonPreselect = 4;
							}
							else 
								if (price.compareTo(wp.getPreis05()) == 0) {
									buttonPreselect = 5;
								}
								else 
									if (price.compareTo(wp.getPreis06()) == 0) {
										buttonPreselect = 6;
									}
									else 
										if (price.compareTo(wp.getPreis07()) == 0) {
											buttonPreselect = 7;
										}
										else 
											if (price.compareTo(wp.getPreis08()) == 0) {
												buttonPreselect = 8;
											}

				playIntent.putExtra("preselectedCard", buttonPreselect);
				// add www.endpoint
				playIntent.putExtra("commitUrl", item.getToken());
				// add wp logo if downloaded
				if (item.getFile() != null) {
					playIntent
							.putExtra("img.playcard-logo", item.getFile().getAbsolutePath());
				}
				owner.activity.startActivity(playIntent);
			}
		}

		// onPostExecute already runs on the UI thread, so runOnUiThread executes onDone
		// immediately.
		owner.activity.runOnUiThread(owner.onDone);
	}

	@Override
	protected final void onProgressUpdate(final String[] values) {
		// Only the first published string is shown.
		if (values != null && values.length > 0) {
			progressDialog.setMessage(values[0]);
		}
	}

	@Override
	protected final void onPreExecute() {
		// The dialog is created here so that it exists before doInBackground publishes progress to
		// it.
		progressDialog = ProgressDialog.show(owner.activity, "Promotion", "...");
		progressDialog.setIndeterminate(true);
	}

}
