/*
 * Sends one order off the UI thread in two server steps, sendBestellung and then submitBestellung,
 * while a progress dialog shows the current step. onPreExecute creates that dialog, and every
 * later callback uses it. The result reaches the UI as an info or error dialog for failures, or as
 * an optional Facebook post and a success dialog for success. The owner's onDone callback runs at
 * the end in every case.
 */
package de.prilavik.garcon.android.order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.model.OrderResult;
import de.prilavik.garcon.android.ui.DialogFactory;
import de.prilavik.garcon.entities.Bestellung;
import de.prilavik.garcon.entities.Fehler;

final class OrderSubmitTask extends AsyncTask<Bestellung, String, OrderResult> {
	private ProgressDialog pDialog;
	final OrderController owner;
	
	OrderSubmitTask(OrderController owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected final OrderResult doInBackground(Bestellung... orders) {
		OrderResult orderResult;
		String progressTitleStep1 = owner.activity.getResources().getString(R.string.bestellung_progress_step1);
		String progressTitleStep2 = owner.activity.getResources().getString(R.string.bestellung_progress_step2);
		publishProgress(progressTitleStep1);
		orderResult = owner.orderApi.sendBestellung(owner.location, orders[0]);

		if (orderResult == null || orderResult.hasError()) {
			if (orderResult == null) {
				orderResult = new OrderResult();

				Fehler fehler = new Fehler();
				fehler.setCode(owner.activity.getResources().getString(R.string.bestellung_fehler_intern));
				orderResult.setError(fehler);
				return orderResult;
			}
		} else {
			publishProgress(progressTitleStep2);
			if (!owner.orderApi.submitBestellung(orderResult)) {
				Fehler fehler = new Fehler();
				fehler.setCode(owner.activity.getResources().getString(R.string.bestellung_fehler_intern));
				orderResult.setError(fehler);
			} else {
				// The price shown in the success message comes from this copy.
				orders[0].setPrice(orderResult.getOrder().getPrice());
				orders[0].setStatus(orderResult.getOrder().getStatus());
			}
		}
		orderResult.setOrder(orders[0]);
		return orderResult;
	}

	@Override
	protected final void onCancelled(OrderResult result) {
		pDialog.dismiss();
	}

	@Override
	protected final void onPostExecute(OrderResult orderResult) {
		pDialog.dismiss();
		if (orderResult == null) {
			Toast.makeText(owner.activity, R.string.bestellung_fehler_intern, Toast.LENGTH_SHORT).show();
		} else if (orderResult.hasError()) {

			// This lets the owner report which error ended the attempt.
			owner.lastResultKey = orderResult.getError().getCode();
			String errorMessage = owner.describeOrderResult(orderResult.getError().getCode(), orderResult.getOrder());

			String errorCode = orderResult.getError().getCode();
			// These five codes get an info dialog. Every other code, such as QRCode, Artikel or
			// the internal error, gets an error dialog that reports its dismissal to the owner's
			// listener.
			boolean showInfoDialog = errorCode.equals("Bestellung.Location") ||
					errorCode.equals("Bestellung.Handysperre") ||
					errorCode.equals("Bestellung.Bestellbar") ||
					errorCode.equals("Bestellung.Bereich") ||
					errorCode.equals("Bestellung.Promotion");

			if(showInfoDialog) {
				DialogFactory.createInfoDialog(owner.activity, errorMessage).show();
			} else {
				DialogFactory.createErrorDialogWithListener(owner.activity, errorMessage, owner.dismissListener).show();
			}
		} else {
			if (owner.facebookPoster.isEnabled()) {
				// Orders with a promotion post only if promotion posting is on, and orders without
				// one only if order posting is on; both post the same order message.
				boolean promoPost = orderResult.getOrder().getPromotion() != null && owner.facebookPoster.isPostPromotionEnabled();
				boolean orderPost = orderResult.getOrder().getPromotion() == null && owner.facebookPoster.isPostOrderEnabled();
				if (promoPost) {
					owner.facebookPoster.postMessage(owner.facebookPoster.buildOrderMessage(orderResult.getOrder()));

				} else if (orderPost) {
					owner.facebookPoster.postMessage(owner.facebookPoster.buildOrderMessage(orderResult.getOrder()));
				}
			}

			// The format arguments are, in order, the article name and the price returned by the
			// server.
			String message = String.format(owner.activity.getResources().getString(R.string.bestellung_erfolg_beschreibung),
					orderResult.getOrder().getSize().getArticle().getName(),
					owner.formatter.formatPrice(orderResult.getOrder().getPrice(), true));
			ResultClickListener clickListener = new ResultClickListener(this);
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
			builder.setTitle(R.string.meldung_erfolg);
			builder.setMessage(message);
			builder.setIcon(R.drawable.dialog_erfolg);
			builder.setPositiveButton("Ok", clickListener);
			builder.create().show();
		}
		// Reached on every branch. Since onPostExecute already runs on the UI thread,
		// runOnUiThread runs onDone at once.
		owner.activity.runOnUiThread(owner.onDone);
	}

	@Override
	protected final void onProgressUpdate(String... params) {
		if (params != null && params.length > 0) {
			// Replaces the "..." placeholder from onPreExecute with the name of the current step.
			pDialog.setMessage(params[0]);
		}
	}

	@Override
	protected final void onPreExecute() {
		String progressTitle = owner.activity.getResources().getString(R.string.bestellung_progress_title);
		pDialog = ProgressDialog.show(owner.activity, progressTitle, "...");
		pDialog.setIndeterminate(true);
	}
}
