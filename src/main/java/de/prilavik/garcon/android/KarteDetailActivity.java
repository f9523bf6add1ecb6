/*
 * Fills the detail screen from the article, category and location passed as intent extras, and
 * orders through an OrderController built in onCreate with the location's locale. Each resume
 * hands the controller the current location and table, and while reload is set starts
 * ArtikelLoadTask for the article. bindArtikel and buildWuerfelDialog are static and take the
 * activity, so other classes can drive this screen's views through them. bindArtikel needs the
 * views found in onCreate, builds one button per size and lets refreshButtons style them.
 */
package de.prilavik.garcon.android;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItem;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.prilavik.garcon.android.api.GarconApi;
import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.facebook.FacebookPoster;
import de.prilavik.garcon.android.order.ArtikelHelper;
import de.prilavik.garcon.android.order.ButtonState;
import de.prilavik.garcon.android.order.OrderController;
import de.prilavik.garcon.android.ui.LocaleFormatter;
import de.prilavik.garcon.entities.Artikel;
import de.prilavik.garcon.entities.ArtikelGroesse;
import de.prilavik.garcon.entities.Kategorie;
import de.prilavik.garcon.entities.Location;
import de.prilavik.garcon.entities.WuerfelPromotion;

import java.util.Locale;

/**
 * Shows one article of the card with its long description, image and ingredients, and one button
 * per size. Two taps on a size order it; a dice size asks first. The card starts this screen with
 * request code 1 and gets RESULT_OK back when an order failed with Bestellung.Location.
 */
public class KarteDetailActivity extends AbstractGarconActivity {

	GarconApi api;

	/**
	 * Built once in onCreate; location and table are handed to it again on every resume.
	 */
	OrderController orderController;

	Artikel artikel;

	/** True while one size button is selected. */
	boolean selectionMode;

	/** Set after each order, so the article is loaded again on the next resume. */
	boolean reload = true;

	/** Set when the last order failed with Bestellung.Location; dismissing its dialog finishes. */
	boolean finishOnDismiss;

	/**
	 * May be null; refreshButtons then treats the sizes as orderable.
	 */
	private Kategorie kategorie;

	private ArtikelHelper artikelHelper;

	private View loadingView;

	private View reloadButton;

	private View contentView;

	private TextView nameView;

	private TextView descriptionView;

	private ImageView imageView;

	private TextView ingredientsView;

	/**
	 * Holds only the size buttons made in bindArtikel; refreshButtons casts each child to a Button
	 * carrying an ArtikelTag.
	 */
	private LinearLayout sizeButtons;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes first; Android
		// throws if it follows setContentView.
		requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.karte_detail);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.karte_detail_titel);

		loadingView = findViewById(R.id.karte_detail_loading);
		reloadButton = findViewById(R.id.karte_detail_reload);
		contentView = findViewById(R.id.karte_detail_content);
		nameView = (TextView) findViewById(R.id.karte_detail_name);
		descriptionView = (TextView) findViewById(R.id.karte_detail_beschreibung);
		imageView = (ImageView) findViewById(R.id.karte_detail_bild);
		ingredientsView = (TextView) findViewById(R.id.karte_detail_zutaten);
		sizeButtons = (LinearLayout) findViewById(R.id.karte_detail_groessen);
		reloadButton.setOnClickListener(new KarteDetailArtikelClickListener(this));
		findViewById(R.id.karte_detail_location).setOnClickListener(new KarteDetailLocationClickListener(this));

		artikel = getIntent().getParcelableExtra("de.prilavik.garcon.intent.Artikel");
		kategorie = getIntent().getParcelableExtra("de.prilavik.garcon.intent.Kategorie");
		final Location selected = getIntent().getParcelableExtra("de.prilavik.garcon.intent.Location");
		// The intent must carry a location, since its locale is read without a null check; the
		// same locale goes to the helper and the controller.
		final Locale locale = LocaleFormatter.findLocale(selected.getLocale());

		artikelHelper = new ArtikelHelper(this, locale);
		api = new GarconApi(this);
		orderController = new OrderController(this, new FacebookPoster(this), new KarteDetailRefreshTask(this), locale);
		orderController.setOnDismissListener(new KarteDetailDismissListener(this));
	}

	/**
	 * super.onResume reads location and table from the intent, where a table scan also leaves
	 * its result.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		orderController.setLocation(location);
		// A resume without a table keeps the table the controller already holds.
		if (table != null) {
			orderController.setTable(table);
		}

		if (reload) {
			// Cleared before the task starts, so a further resume while it loads does not start a
			// second load.
			reload = false;
			new ArtikelLoadTask(this).execute(new Artikel[] { artikel });
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Unlike the card, no request code is filtered here; every result goes to the controller.
		orderController.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			// Finishing without setResult leaves RESULT_CANCELED, which the card still answers
			// with a refresh, as it checks only the request code.
			finish();
			break;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	final void setLoadingState(final boolean loading) {
		setProgressBarIndeterminateVisibility(Boolean.valueOf(loading));
		// The reload button is hidden in both states; only setLoadErrorState shows it.
		loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
		reloadButton.setVisibility(View.GONE);
		contentView.setVisibility(loading ? View.GONE : View.VISIBLE);
	}

	final void setLoadErrorState(final boolean error) {
		reloadButton.setVisibility(error ? View.VISIBLE : View.GONE);
		contentView.setVisibility(error ? View.GONE : View.VISIBLE);
	}

	/**
	 * Unchecks every size button and restyles it: sizes of a category that cannot be ordered are
	 * inactive.
	 */
	final void refreshButtons() {
		for (int index = 0; index < sizeButtons.getChildCount(); ++index) {
			final Button button = (Button) sizeButtons.getChildAt(index);
			final ArtikelTag tag = (ArtikelTag) button.getTag();
			final boolean promotion = ArtikelHelper.hasPromotions(tag.size);
			// Every button leaves the selected state here, so afterwards no size counts as chosen.
			tag.checked = false;
			button.setText(artikelHelper.describeSize(tag.size));
			if (kategorie == null || kategorie.isBestellbar()) {
				ArtikelHelper.styleButton(this, button, promotion ? ButtonState.PROMOTION : ButtonState.NORMAL);
			} else {
				ArtikelHelper.styleButton(this, button, promotion ? ButtonState.INAKTIV_PROMOTION : ButtonState.INAKTIV);
			}
		}
	}

	final void finishWithResult() {
		// The result intent carries only what addSelectionExtras adds.
		setResult(RESULT_OK, addSelectionExtras(new Intent()));
		finish();
	}

	static void bindArtikel(final KarteDetailActivity activity, final Artikel artikel) {
		activity.nameView.setText(artikel.getName());
		activity.descriptionView.setText(artikel.getLongDescription());

		if (artikel.getImage() != null) {
			// The image is widened to the screen width; every resume resets this shared setting.
			getImageCache().setFitWidth(true);
			getImageCache().displayImage(artikel.getImage().toString(), activity.imageView, R.drawable.dummy_karte);
			activity.imageView.setVisibility(View.VISIBLE);
		} else {
			activity.imageView.setVisibility(View.GONE);
		}

		// A null and an empty list both hide the line.
		if (artikel.getIngredients() != null && !artikel.getIngredients().isEmpty()) {
			// The names are joined with a comma and a space, so a list of salt and pepper fills
			// the placeholder as "salt, pepper".
			activity.ingredientsView.setText(String.format(activity.getResources().getString(R.string.karte_detail_zutaten),
					TextUtils.join(", ", artikel.getIngredients())));
			activity.ingredientsView.setVisibility(View.VISIBLE);
		} else {
			activity.ingredientsView.setVisibility(View.GONE);
		}

		// Old buttons are removed first, so loading the article again does not add a second set.
		activity.sizeButtons.removeAllViews();
		for (final ArtikelGroesse size : artikel.getSizes()) {
			final Button button = new Button(activity);
			// The tag ties the button to its article and size; refreshButtons reads it back from
			// there.
			button.setTag(new ArtikelTag(artikel, size));
			button.setOnClickListener(new ArtikelButtonClickListener(activity));
			activity.sizeButtons.addView(button);
		}
		activity.refreshButtons();
		// Set after refreshButtons, so a rebind also ends any open size choice.
		activity.selectionMode = false;
	}

	static Dialog buildWuerfelDialog(final KarteDetailActivity activity, final WuerfelPromotion promotion, final ArtikelTag tag) {
		// The confirm listener gets the tag of the pressed size; the two dismiss listeners only
		// need the activity.
		return activity.artikelHelper.createWuerfelDialog(activity, promotion, tag.artikel, tag.size,
				new ConfirmClickListener(activity, tag), new DismissClickListener(activity), new DismissCancelListener(activity));
	}
}
