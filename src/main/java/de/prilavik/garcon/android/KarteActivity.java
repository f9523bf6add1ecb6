package de.prilavik.garcon.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.view.MenuItem;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;

import de.prilavik.garcon.android.api.GarconApi;
import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.facebook.FacebookPoster;
import de.prilavik.garcon.android.model.CategoryCache;
import de.prilavik.garcon.android.order.ArtikelHelper;
import de.prilavik.garcon.android.order.CardAdapter;
import de.prilavik.garcon.android.order.OrderController;
import de.prilavik.garcon.android.ui.LocaleFormatter;
import de.prilavik.garcon.android.widget.PinnedHeaderListView;
import de.prilavik.garcon.entities.Artikel;
import de.prilavik.garcon.entities.HauptKategorie;
import de.prilavik.garcon.entities.Kategorie;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The menu card of the current location: one page per main category under the tab strip, each
 * page listing the articles with their categories as pinned sections. Every way into the app
 * leads here, and up is the only way from here to the home screen.
 */
public class KarteActivity extends AbstractGarconActivity {
	GarconApi api;

	CategoryCache karten;

	KartePagerAdapter pagerAdapter;

	ViewPager viewPager;

	TabPageIndicator tabs;

	View emptyContainer;

	TextView emptyView;

	Button reloadButton;

	Vibrator vibrator;

	/**
	 * True until the first card is shown, so opening its first page does not vibrate.
	 */
	boolean firstLoad = true;

	/**
	 * The page-vibrate preference, read on every resume.
	 */
	boolean pageVibrateEnabled;

	private OrderController orderController;

	private ArtikelHelper artikelHelper;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.karte_main);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		viewPager = (ViewPager) findViewById(R.id.karte_pager);
		tabs = (TabPageIndicator) findViewById(R.id.karte_tabs);
		emptyContainer = findViewById(R.id.karte_emptyContainer);
		emptyView = (TextView) findViewById(R.id.karte_empty);
		reloadButton = (Button) findViewById(R.id.karte_reload);
		reloadButton.setOnClickListener(new KarteRefreshClickListener(this));
		findViewById(R.id.karte_locationinfo).setOnClickListener(new KarteLocationInfoClickListener(this));

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		api = new GarconApi(this);
	}

	/**
	 * The order controller and texts are made at the first resume, when the location and with it
	 * the locale are known; from then on the controller keeps the table and location, and writes a
	 * scanned one into the intent. The card is loaded only once here; later the refresh button, a
	 * placed order and the article detail refresh it.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		pageVibrateEnabled = getAppPreferences().isPageVibrateEnabled();

		if (orderController == null) {
			final Locale locale = LocaleFormatter.findLocale(location != null ? location.getLocale() : null);
			orderController = new OrderController(this, new FacebookPoster(this), new KarteRefreshRunnable(this), locale);
			artikelHelper = new ArtikelHelper(this, locale);
			orderController.setLocation(location);
			orderController.setTable(table);
		}

		if (karten == null) {
			refreshKarte();
		}
	}

	/**
	 * A card already shown stays visible while it is loaded again.
	 */
	final void refreshKarte() {
		new MapLoadTask(this, karten != null).execute();
	}

	final void setProgressVisible(final boolean loading) {
		setProgressBarIndeterminateVisibility(Boolean.valueOf(loading));
	}

	final void setTitleText(final String title) {
		getSupportActionBar().setTitle(title);
	}

	final void showKarten(final CategoryCache categories) {
		pagerAdapter = new KartePagerAdapter(categories.getCategories());
		viewPager.setAdapter(pagerAdapter);
	}

	final void updateTabs() {
		tabs.setViewPager(viewPager);
		// The tabs follow the pager through this listener, which hands every change on to them.
		viewPager.setOnPageChangeListener(new KartePageChangeListener(this));
	}

	final void selectFirstNonEmptyCategory() {
		for (int i = 0; i < pagerAdapter.adapters.length; i++) {
			if (!pagerAdapter.adapters[i].isEmpty()) {
				viewPager.setCurrentItem(i);
				tabs.setCurrentItem(i);
				break;
			}
		}
		firstLoad = false;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The card is the root of its task, so the home screen is started, not returned to.
			final Intent home = new Intent(this, HomeActivity.class);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(addSelectionExtras(home));
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Request 1 is the article detail, after which the card is refreshed; request 2 is the table
	 * scan of an order.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			refreshKarte();
		} else if (orderController != null) {
			orderController.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * One page per main category, listing the articles of its categories in order.
	 */
	final class KartePagerAdapter extends PagerAdapter {
		final CardAdapter[] adapters;

		private final List<HauptKategorie> pages;

		KartePagerAdapter(final List<HauptKategorie> mainCategories) {
			pages = mainCategories;
			adapters = new CardAdapter[pages.size()];
			for (int i = 0; i < adapters.length; i++) {
				final List<Artikel> articles = new ArrayList<Artikel>();
				for (final Kategorie category : pages.get(i).getKategorien()) {
					articles.addAll(category.getArtikel());
				}
				adapters[i] = new CardAdapter(KarteActivity.this, pages.get(i), articles, pages.get(i).getKategorien(),
						orderController, artikelHelper);
			}
		}

		/**
		 * Drops a size choice left open on the other pages.
		 */
		final void selectPage(final int position) {
			for (int i = 0; i < adapters.length; i++) {
				if (i != position) {
					adapters[i].setInSelection(false);
					adapters[i].notifyDataSetChanged();
				}
			}
		}

		@Override
		public final int getCount() {
			return pages.size();
		}

		@Override
		public final CharSequence getPageTitle(final int position) {
			return pages.get(position).getName();
		}

		@Override
		public final Object instantiateItem(final View container, final int position) {
			final PinnedHeaderListView list = new PinnedHeaderListView(KarteActivity.this, null);
			list.setPinnedHeaderView(LayoutInflater.from(KarteActivity.this).inflate(R.layout.karte_list_header, list, false));
			list.setAdapter(adapters[position]);
			list.setOnScrollListener(adapters[position]);
			list.setDividerHeight(0);
			list.setItemsCanFocus(true);
			list.setCacheColorHint(0);
			((ViewGroup) container).addView(list);
			return list;
		}

		@Override
		public final void destroyItem(final View container, final int position, final Object object) {
			((ViewGroup) container).removeView((View) object);
		}

		@Override
		public final boolean isViewFromObject(final View view, final Object object) {
			return view == object;
		}
	}
}
