package de.prilavik.garcon.android.order;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import de.prilavik.garcon.android.KarteDetailActivity;
import de.prilavik.garcon.entities.Artikel;

/**
 * An event listener that handles clicks on order items to display further details.
 * 
 * @see CardAdapter
 * 
 */
final class DetailClickListener implements View.OnClickListener {

	/**
	 * Reference to the checkout adapter.
	 */
	final CardAdapter adapter;

	/**
	 * The article to display details for when clicked.
	 */
	private final Artikel article;

	/**
	 * Constructor, initializing the reference and article fields.
	 * 
	 * @param owner the order adapter
	 * @param item the article
	 */
	DetailClickListener(final CardAdapter owner, final Artikel item) {
		adapter = owner;
		article = item;
	}

	@Override
	public final void onClick(final View view) {
		// While a selection is open, a tap on a row only cancels it; a second tap opens the
		// details.
		if (adapter.inSelection) {
			// if in selection, abort (reshow) card by this and don't show other
			adapter.notifyDataSetChanged();
			adapter.setInSelection(false);
		} else {
			// just card detail view
			final Intent karteDetailIntent = new Intent(adapter.activity,
					KarteDetailActivity.class);
			// These extra keys are what KarteDetailActivity reads; the table may be null.
			karteDetailIntent.putExtra("de.prilavik.garcon.intent.Artikel", (Parcelable) article);
			karteDetailIntent.putExtra("de.prilavik.garcon.intent.Kategorie",
					(Parcelable) adapter.getCategory(article));
			karteDetailIntent.putExtra("de.prilavik.garcon.intent.Location",
					(Parcelable) adapter.selection.getLocation());
			karteDetailIntent
					.putExtra("de.prilavik.garcon.intent.Tisch",
							(Parcelable) adapter.selection.getTable());
			// Request code 1 identifies this launch to the activity's onActivityResult.
			adapter.activity.startActivityForResult(
					karteDetailIntent, 1);
			adapter.notifyDataSetChanged();
		}
	}
}
