package de.prilavik.garcon.android.order;

import android.content.DialogInterface;

/**
 * An event listener that handles order dialog cancellations.
 * 
 * @see CardAdapter
 * 
 */
final class CancelListener implements DialogInterface.OnCancelListener {

	/**
	 * Reference to the checkout adapter.
	 */
	final CardAdapter adapter;

	/**
	 * Reference to the tag belonging to the order.
	 */
	final CardTag tag;

	/**
	 * Constructor, initializing the reference field.
	 * 
	 * @param owner the order adapter
	 * @param associatedTag order view tag information
	 */
	CancelListener(final CardAdapter owner, final CardTag associatedTag) {
		adapter = owner;
		tag = associatedTag;
	}

	/**
	 * A cancelled dialog is already dismissed by Android, so only the tag and the adapter
	 * selection are reset.
	 */
	@Override
	public final void onCancel(final DialogInterface dialog) {
		// no dismiss for dialogs
		tag.selected = false;
		adapter.setInSelection(false);
	}
}
