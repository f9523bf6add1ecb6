/*
 * Implements OrderContext for one activity and drives placing an order. placeOrder first needs a
 * cached QR code and a table at the current location. If either is missing, it opens the scanner
 * with request code 2, and onActivityResult stores the scanned table and location and calls
 * placeOrder again. Once both are known, it builds a Bestellung and hands it to OrderTask for dice
 * promotions or OrderSubmitTask otherwise. These tasks read the package-private fields directly
 * and write lastResultKey back. describeOrderResult turns server error codes into user messages.
 */
package de.prilavik.garcon.android.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import de.prilavik.garcon.android.QRCodeScanActivity;
import de.prilavik.garcon.android.api.GarconApi;
import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.facebook.FacebookPoster;
import de.prilavik.garcon.android.preferences.AppPreferences;
import de.prilavik.garcon.android.model.TableSelection;
import de.prilavik.garcon.android.ui.AppUtil;
import de.prilavik.garcon.android.ui.DialogFactory;
import de.prilavik.garcon.android.ui.LocaleFormatter;
import de.prilavik.garcon.entities.Artikel;
import de.prilavik.garcon.entities.ArtikelGroesse;
import de.prilavik.garcon.entities.Bestellung;
import de.prilavik.garcon.entities.Location;
import de.prilavik.garcon.entities.LocationScope;
import de.prilavik.garcon.entities.Promotion;
import de.prilavik.garcon.entities.PromotionType;
import de.prilavik.garcon.entities.Tisch;
import de.prilavik.garcon.entities.TischIdentifier;

import java.util.List;
import java.util.Locale;

public final class OrderController implements OrderContext {
	/**
	 * Error code of the latest failed submit, set by OrderSubmitTask; each placeOrder clears it,
	 * so it never describes an older attempt.
	 */
	String lastResultKey;
	FacebookPoster facebookPoster;
	final Activity activity;
	Location location;
	/**
	 * Once set, it is reused, and placeOrder no longer calls loadTisch for later orders.
	 */
	private Tisch table;
	private AppPreferences preferences;
	private boolean busy;
	LocaleFormatter formatter;
	GarconApi orderApi;
	/**
	 * Handed to the error dialog that OrderSubmitTask shows for codes that do not get an info
	 * dialog.
	 */
	DialogInterface.OnDismissListener dismissListener;
	/**
	 * OrderSubmitTask runs this after every submit, whether it succeeded or failed.
	 */
	Runnable onDone;

	public OrderController(Activity anActivity, FacebookPoster facebookPoster, Runnable done, Locale locale) {
		this.activity = anActivity;
		this.facebookPoster = facebookPoster;
		this.onDone = done;
		this.orderApi = new GarconApi(anActivity);
		this.preferences = new AppPreferences(PreferenceManager.getDefaultSharedPreferences(anActivity));
		this.formatter = new LocaleFormatter(locale);

	}

	@Override
	public final void placeOrder(Artikel article, ArtikelGroesse artikelGroesse) {
		lastResultKey = null;

		final AppPreferences appPref = new AppPreferences(
				PreferenceManager.getDefaultSharedPreferences(activity));
		final String cachedQrcode = AppUtil.getValidCachedQrcode(appPref, location);

		if (null == cachedQrcode) {
			// Without a usable cached code, the order is postponed: the article and size travel as
			// extras so that onActivityResult can call placeOrder again with them.
			final Intent intent = new Intent(activity, QRCodeScanActivity.class);
			intent.putExtra("PARAM_SCAN_TISCH", true);
			intent.putExtra("de.prilavik.garcon.intent.ArtikelGroesse", (Parcelable) artikelGroesse);
			intent.putExtra("de.prilavik.garcon.intent.Artikel", (Parcelable) article);
			activity.startActivityForResult(intent, 2);

			return;
		} else {
			if (null == table) {
				final TableSelection tableSelection = orderApi.loadTisch(cachedQrcode);
				if (tableSelection != null && tableSelection.getTable() != null) {
					table = tableSelection.getTable();
				} else {
					// A missing selection, or a selected one without a table, shows a
					// network-error toast. A non-null, unselected selection leaves table null and
					// reaches the exception below.
					if (tableSelection == null || tableSelection.isSelected()) {
						DialogFactory.showToast(activity, R.string.bestellung_netzfehler_beschreibung);
						return;
					}
				}
			}
			if (table == null) {
				throw new RuntimeException("Bestellung nicht möglich, da kein Tisch!");
			}
			// The table belongs to a different location than the current one, so the user is sent
			// to scan again; the current location and table go along as extras.
			if (!location.getId().equals(table.getLocation().getId())) {
				final Intent intent = new Intent(activity, QRCodeScanActivity.class);
				if (location != null)
					intent.putExtra("de.prilavik.garcon.intent.Location", (Parcelable) location);
				if (table != null)
					intent.putExtra("de.prilavik.garcon.intent.Tisch", (Parcelable) table);
				intent.putExtra("PARAM_SCAN_TISCH", true);
				intent.putExtra("de.prilavik.garcon.intent.ArtikelGroesse", (Parcelable) artikelGroesse);
				intent.putExtra("de.prilavik.garcon.intent.Artikel", (Parcelable) article);
				activity.startActivityForResult(intent, 2);

				return;
			}

			// The ids match here, so this only replaces the location object with the table's own
			// instance.
			location = table.getLocation();

			final Bestellung order = new Bestellung();
			order.setInAppId(orderApi.getCustomerId());
			order.setDeviceId(orderApi.getDeviceId());
			// The order gets a new size object with copied fields, so setArticle below is called
			// on the copy and not on the caller's size.
			final ArtikelGroesse size = new ArtikelGroesse();
			size.setOrderableAtLocation(artikelGroesse.getOrderableAtLocation());
			size.setCreated(artikelGroesse.getCreated());
			size.setId(artikelGroesse.getId());
			size.setName(artikelGroesse.getName());
			size.setNumber(artikelGroesse.getNumber());
			size.setPosition(artikelGroesse.getPosition());
			size.setPrice(artikelGroesse.getPrice());
			size.setPromotions(artikelGroesse.getPromotions());
			order.setSize(size);

			size.setArticle(article);
			final TischIdentifier technicalTable = new TischIdentifier();
			// The cached QR code goes with the order as the key of the table identifier.
			technicalTable.setEinmalSchluessel(cachedQrcode);
			order.setTable(table);
			order.setTableIdentifier(technicalTable);
			order.setLocation(location);

			// The master Facebook switch overrides the three individual preferences; when it is
			// off, all three flags are sent as false.
			if (preferences.isFacebookEnabled()) {
				order.setFacebookOrder(preferences.isFacebookPostOrderEnabled());
				order.setFacebookPlaces(preferences.isFacebookCheckinEnabled());
				order.setFacebookPromo(preferences.isFacebookPostPromotionEnabled());
			} else {
				order.setFacebookOrder(false);
				order.setFacebookPlaces(false);
				order.setFacebookPromo(false);
			}

			if (order.getSize().getPromotions() != null
					&& order.getSize().getPromotions().size() > 0) {
				// Only the first promotion is attached, matching the first-promotion rule used to
				// pick the task below.
				final Promotion aPromo = artikelGroesse.getPromotions().get(0);
				order.setPromotion(aPromo);
			}

			final List<Promotion> prom = artikelGroesse.getPromotions();
			final boolean isWuerfel = null != prom && !prom.isEmpty() && prom.get(0).getType().equals(PromotionType.WUERFEL);

			if (isWuerfel) {
				new OrderTask(this).execute(order);
			} else {
				new OrderSubmitTask(this).execute(order);
			}
		}
	}

	public final void setTable(Tisch aTable) {
		table = aTable;
	}

	/**
	 * Unknown codes, including the internal-error code set by OrderSubmitTask, fall through to the
	 * network-error text. The Bereich case needs the order's table, because its text names the
	 * table's placement scope.
	 */
	public final String describeOrderResult(String code, Bestellung order) {
		final Resources resources = activity.getResources();
		String desc;
		if (code.equals("Bestellung.QRCode")) {
			desc = resources.getString(R.string.bestellung_qrcode_beschreibung);
		} else if (code.equals("Bestellung.Artikel")) {
			desc = resources.getString(R.string.bestellung_artikel_beschreibung);
		} else if (code.equals("Bestellung.Bereich")) {
			final String fmt = resources.getString(R.string.bestellung_bereich_beschreibung);			
			desc = String.format(fmt, getOrt(order.getTable().getAufstellungsOrt()));
		} else if (code.equals("Bestellung.Bestellbar")) {
			desc = resources.getString(R.string.bestellung_bestellbar_beschreibung);
		} else if (code.equals("Bestellung.Handysperre")) {
			desc = resources.getString(R.string.bestellung_handysperre_beschreibung);
		} else if (code.equals("Bestellung.Location")) {
			desc = resources.getString(R.string.bestellung_location_beschreibung);
		} else if (code.equals("Bestellung.Promotion")) {
			desc = resources.getString(R.string.bestellung_promotion_beschreibung);
		} else {
			desc = resources.getString(R.string.bestellung_netzfehler_beschreibung);
		}
		return desc;
	}

	/**
	 * Returns null for a scope that matches none of the three cases.
	 */
	private String getOrt(LocationScope aufstellungsOrt) {
		final Resources resources = activity.getResources();
		String desc = null;
		switch (aufstellungsOrt) {
		case UEBERALL:
			desc = resources.getString(R.string.bestellung_ort_ueberall);
			break;
		case DRAUSSEN:
			desc = resources.getString(R.string.bestellung_ort_draussen);
			break;
		case DRINNEN:
			desc = resources.getString(R.string.bestellung_ort_drinnen);
			break;
		}
		return desc;
	}

	public final void setLocation(Location location) {
		this.location = location;
	}

	@Override
	public final Location getLocation() {
		return location;
	}

	@Override
	public final Tisch getTable() {
		return table;
	}

	/**
	 * Only a successful result for request code 2, which placeOrder uses, is handled. A missing
	 * table or location extra keeps the current value. Found values are also written into the
	 * activity's own intent so later reads of it see them. The scanner must return the article and
	 * size extras, because they are passed straight back into placeOrder.
	 */
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == 2) {
			final Tisch scannedTable = (Tisch) data.getParcelableExtra("de.prilavik.garcon.intent.Tisch");
			final Location scannedLocation = (Location) data.getParcelableExtra("de.prilavik.garcon.intent.Location");
			if (scannedTable != null) {
				table = scannedTable;
				activity.getIntent().putExtra("de.prilavik.garcon.intent.Tisch", (Parcelable) scannedTable);
			}
			if (scannedLocation != null) {
				location = scannedLocation;
				activity.getIntent().putExtra("de.prilavik.garcon.intent.Location", (Parcelable) scannedLocation);
			}
			final Artikel article = (Artikel) data.getParcelableExtra("de.prilavik.garcon.intent.Artikel");
			final ArtikelGroesse artikelGroesse = (ArtikelGroesse) data.getParcelableExtra("de.prilavik.garcon.intent.ArtikelGroesse");

			placeOrder(article, artikelGroesse);
		}

	}

	@Override
	public final void setBusy(boolean aBusy) {
		busy = aBusy;

	}

	public final void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public final String getLastResultKey() {
		return lastResultKey;
	}
}
