/*
 * Shows the orders for the current location in a list with a pinned header. A BestellungenLoadTask
 * is started on every resume, and showOrders builds the adapter from a list of orders and wires it
 * into the list view. The ArtikelHelper used for formatting is rebuilt on each resume from the
 * locale of the selected location, so that location must already be set.
 */
package de.prilavik.garcon.android;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItem;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import de.prilavik.garcon.android.adapter.BestellungenAdapter;
import de.prilavik.garcon.android.api.GarconApi;
import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.order.ArtikelHelper;
import de.prilavik.garcon.android.ui.LocaleFormatter;
import de.prilavik.garcon.android.widget.PinnedHeaderListView;

import java.util.List;

public class BestellungenActivity extends AbstractGarconActivity {
	AsyncTask loadTask;

	GarconApi api;

	BestellungenAdapter orderAdapter;

	TextView emptyText;

	Button reloadButton;

	private ArtikelHelper artikelHelper;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// The window feature must be requested before setContentView, or the progress spinner
		// cannot be shown.
		requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);

		super.onCreate(savedInstanceState);

		setProgressBarIndeterminateVisibility(Boolean.TRUE);
		setContentView(R.layout.bestellungen_main);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.bestellungen_name);

		emptyText = (TextView) this.findViewById(R.id.bestellungen_empty);
		reloadButton = (Button) this.findViewById(R.id.bestellungen_reload);
		// The reload button gets its own listener object that holds a reference to this activity.
		reloadButton.setOnClickListener(new OrderButtonListener(this));

		api = new GarconApi(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Requires that the launching intent carried a Location extra, because the base onResume
		// has just read this.location from it.
		artikelHelper = new ArtikelHelper(this, LocaleFormatter.findLocale(this.location.getLocale()));

		// A new task is created on every resume because an AsyncTask instance can be executed only
		// once.
		loadTask = new BestellungenLoadTask(this);
		loadTask.execute(new Void[0]);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			finish();
			break;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds a fresh adapter for each call, so calling it again replaces the list contents instead
	 * of adding to them.
	 */
	protected final void showOrders(final List orders) {
		PinnedHeaderListView orderList = (PinnedHeaderListView) findViewById(R.id.bestellungen_plist);

		orderAdapter = new BestellungenAdapter(this, orders, artikelHelper);

		orderList.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.bestellungen_list_header, orderList, false));
		orderList.setAdapter(orderAdapter);
		// The adapter also acts as the scroll listener, so the list sends its scroll events to it.
		orderList.setOnScrollListener(orderAdapter);

		orderList.setDividerHeight(0);
		orderList.setItemsCanFocus(true);
		orderList.setEmptyView(findViewById(R.id.bestellungen_emptyContainer));
		// A cache color hint of 0 makes it transparent, so the list shows the layout's background
		// while scrolling.
		orderList.setCacheColorHint(0);
	}
}
