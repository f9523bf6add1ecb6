package de.prilavik.garcon.android.order;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.ui.ImageCache;
import de.prilavik.garcon.android.widget.CardStyler;
import de.prilavik.garcon.android.widget.PinnedHeaderListView;
import de.prilavik.garcon.entities.Artikel;
import de.prilavik.garcon.entities.ArtikelGroesse;
import de.prilavik.garcon.entities.HauptKategorie;
import de.prilavik.garcon.entities.Kategorie;
import de.prilavik.garcon.entities.LocationScope;
import de.prilavik.garcon.entities.Tisch;

import java.util.List;

/**
 * An adapter managing the display and behaviour of the order view.
 * 
 */
public final class CardAdapter extends ArrayAdapter<Artikel> implements
AbsListView.OnScrollListener, SectionIndexer, CardStyler {

	/**
	 * Current activity.
	 */
	final Activity activity;

	/**
	 * Section indexer.
	 */
	private SectionIndexer sectionIndexer;

	/**
	 * List items.
	 */
	private final List<Artikel> items;

	/**
	 * Current main category.
	 */
	private final HauptKategorie mainCategory;

	/**
	 * Cache for article images.
	 */
	private ImageCache imageCache;

	/**
	 * Text resources.
	 */
	ArtikelHelper labels;

	/**
	 * Indicates if the user is currently selecting an item.
	 */
	boolean inSelection;

	/**
	 * Indicates if the user is currently conducting a purchase.
	 */
	boolean purchaseStarted;

	/**
	 * Current order selection state.
	 */
	final OrderContext selection;

	/**
	 * Rows are recycled, so every text, tag, listener and visibility is set again on each call.
	 * Otherwise a row would keep a previous article's state.
	 */
	@Override
	public final View getView(final int position,
			final View convertView, final ViewGroup parent) {

		final Artikel menuItem = items.get(position);

		// reuse the recycled row if there is one
		View view = convertView;

		ViewHolder viewHolder;

		// inflate if necessary
		if (view == null) {

			// get layout service
			final LayoutInflater layoutInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// inflate elements
			view = layoutInflater.inflate(R.layout.karte_list_item, parent,
					false);

			// assign holder
			viewHolder = new ViewHolder();

			// copy view references to permanent store
			viewHolder.icon = (ImageView) view.findViewById(R.id.karte_icon);
			viewHolder.iconFrame = view.findViewById(R.id.karte_icon_frame);
			viewHolder.text1 = (TextView) view
					.findViewById(R.id.karte_entry_text1);
			viewHolder.text2 = (TextView) view
					.findViewById(R.id.karte_entry_text2);

			viewHolder.cardButton = (ImageButton) view
					.findViewById(R.id.b_kaufen_spiel);

			viewHolder.buyButton = (Button) view
					.findViewById(R.id.b_karte_kaufen);
			viewHolder.size1Button = (Button) view
					.findViewById(R.id.b_karte_kaufen1);
			viewHolder.size2Button = (Button) view
					.findViewById(R.id.b_karte_kaufen2);
			viewHolder.size3Button = (Button) view
					.findViewById(R.id.b_karte_kaufen3);

			// The row view's tag holds the ViewHolder; the buttons' tags hold a CardTag.
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// copy reference from holder to stack
		final ImageView iconView = viewHolder.icon;
		final View frameView = viewHolder.iconFrame;
		final TextView textView = viewHolder.text1;
		final TextView descrView = viewHolder.text2;

		final Button buyButton = viewHolder.buyButton;
		final Button sizeButton1 = viewHolder.size1Button;
		final Button sizeButton2 = viewHolder.size2Button;
		final Button sizeButton3 = viewHolder.size3Button;

		final ImageButton cardButton = viewHolder.cardButton;

		// update views with current array data for order card
		textView.setText(menuItem.getName());
		descrView.setText(menuItem.getSecondLineText());

		// card bild a la MOAI-Style
		if (menuItem.getIcon() != null && menuItem.getIcon().toString().length() > 0) {
			imageCache.displayImage(menuItem.getIcon().toString(), iconView,
					R.drawable.dummy_karte);
			iconView.setVisibility(View.VISIBLE);
			frameView.setVisibility(View.VISIBLE);
		} else {
			iconView.setVisibility(View.GONE);
			frameView.setVisibility(View.GONE);
		}

		// One tag is shared by the buy and dice buttons, so their selected state is shared too.
		final CardTag passTag = new CardTag();
		passTag.article = menuItem;
		passTag.selected = false;

		// icon view/content to card details
		view.setOnClickListener(new DetailClickListener(this, menuItem));
		frameView.setOnClickListener(new DetailClickListener(this, menuItem));

		buyButton.setTag(passTag);
		buyButton.setVisibility(View.VISIBLE);

		// fetch button text from labels
		buyButton.setText(labels.describeArticle(menuItem));
		buyButton.setEnabled(true);

		// Available in an orderable category with a promotion gives PROMOTION, and without one
		// gives NORMAL. In every other case it is INAKTIV_PROMOTION when any promotion exists,
		// else INAKTIV.
		if (isAvailable(menuItem)) {
			// only if promotion possible and card in an orderable category
			if (ArtikelHelper.hasAnyPromotion(menuItem)
					&& isInOrderableCategory(menuItem)) {
				// promotion styling
				ArtikelHelper.styleButton(activity, buyButton, ButtonState.PROMOTION);
			} else {
				// only if in an orderable category
				if (isInOrderableCategory(menuItem)) {
					ArtikelHelper.styleButton(activity, buyButton, ButtonState.NORMAL);
				} else {
					// inactive
					// only if inactive, but promotion possible
					if (ArtikelHelper.hasAnyPromotion(menuItem)) {
						// promotion styling ?
						ArtikelHelper.styleButton(activity, buyButton, ButtonState.INAKTIV_PROMOTION);
					} else {
						ArtikelHelper.styleButton(activity, buyButton, ButtonState.INAKTIV);
					}
				}
			}
		} else {
			// not orderable at the table's placement
			if (ArtikelHelper.hasAnyPromotion(menuItem)) {
				ArtikelHelper.styleButton(activity, buyButton, ButtonState.INAKTIV_PROMOTION);
			} else {
				ArtikelHelper.styleButton(activity, buyButton, ButtonState.INAKTIV);
			}
		}

		// size variation selector for outside click -> same listener
		buyButton.setOnClickListener(new SizeClickListener(this, menuItem,
				viewHolder, view));

		cardButton.setTag(passTag);

		// hide
		cardButton.setVisibility(View.GONE);
		// Resets the inactive background a recycled row may still carry.
		cardButton.setBackgroundResource(R.drawable.button_normal);
		cardButton.setOnClickListener(new SizeClickListener(this, menuItem,
				viewHolder, view));

		// check if wuerfel :)
		if (ArtikelHelper.hasWuerfelPromotion(menuItem)) {
			// hide - its replaced
			buyButton.setVisibility(View.GONE);
			// show
			cardButton.setVisibility(View.VISIBLE);
			cardButton.setEnabled(true);
			// check if fit for promotion
			if (!(isAvailable(menuItem) && isInOrderableCategory(menuItem))) {
				cardButton.setEnabled(false);
				cardButton.setBackgroundResource(R.drawable.button_inaktiv);
			}

		}

		// make variation buttons invisible
		sizeButton1.setVisibility(View.GONE);
		// All size buttons start hidden on every bind, including rows expanded earlier;
		// SizeClickListener reveals them.
		sizeButton2.setVisibility(View.GONE);
		sizeButton3.setVisibility(View.GONE);

		// size buttons select and order a size
		sizeButton1.setOnClickListener(new BuyClickListener(this));
		sizeButton2.setOnClickListener(new BuyClickListener(this));
		sizeButton3.setOnClickListener(new BuyClickListener(this));

		// list header (MOAI-style)
		final View listHeader = view.findViewById(R.id.list_header);
		final TextView headerText = (TextView) view
				.findViewById(R.id.header_text);
		final View divider = view.findViewById(R.id.karte_list_divider);

		// section for list item view
		final int currentSection = getSectionForPosition(position);

		// The header is shown only on the first row of a section. With sections starting at 0 and
		// 4, rows 0 and 4 get headers.
		if (getPositionForSection(currentSection) == position) {
			final Kategorie section = (Kategorie) sectionIndexer
					.getSections()[currentSection];
			headerText.setText(section.getName());
			listHeader.setVisibility(View.VISIBLE);
			divider.setVisibility(View.GONE);
		} else {
			listHeader.setVisibility(View.GONE);
			divider.setVisibility(View.VISIBLE);
		}

		// This overrides the divider choice above: the last row of a section shows no divider. The
		// final section has no next one (-1), so its last row is the list's last.
		if (getPositionForSection(currentSection + 1) - 1 == position || position == getCount() - 1) {
			divider.setVisibility(View.GONE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * Checks if an article is currently available and can be ordered.
	 * 
	 * @param menuItem an article
	 * @return {@code true} if the article can be ordered
	 */
	private boolean isAvailable(final Artikel menuItem) {

		// assume ok
		boolean available = true;

		// determine current table
		final Tisch naehertTisch = selection.getTable();

		// With no table, or a table at another location, the article counts as available. Zero
		// sizes also yield true.
		if (naehertTisch != null
				&& naehertTisch.getLocation().getId().equals(selection
						.getLocation().getId())) {

			// One size must be orderable everywhere or at the table's placement. With several
			// sizes, any single match is enough.
			final List<ArtikelGroesse> sizes = menuItem.getSizes();
			if (sizes.size() == 1) {
				if (sizes.get(0).getOrderableAtLocation() == LocationScope.UEBERALL) {
					return true;
				}

				available = sizes
						.get(0)
						.getOrderableAtLocation()
						.equals(naehertTisch
								.getAufstellungsOrt());

			} else if (sizes.size() > 1) {
				// if multiple, any possible, set visible

				for (final ArtikelGroesse groesse : sizes) {
					if (groesse.getOrderableAtLocation() == LocationScope.UEBERALL) {
						return true;
					}

					if (groesse.getOrderableAtLocation().equals(
							naehertTisch.getAufstellungsOrt())) {
						return true;
					}
				}
				return false;
			}
		}

		return available;
	}

	/**
	 * Checks if an article is in an orderable category.
	 * 
	 * @param entry an article
	 * @return {@code true} if the article's category is orderable
	 */
	private boolean isInOrderableCategory(final Artikel entry) {
		final Kategorie cat = getCategory(entry);
		// Orderable categories are treated as the promotion section.
		return cat.isBestellbar();
	}

	/**
	 * Convenience method to fetch the category that an article belongs to.
	 * 
	 * @param article an article
	 * @return the category that the article belongs to
	 */
	final Kategorie getCategory(final Artikel article) {
		// The article must be in the adapter's list; ArrayAdapter.getPosition returns -1
		// otherwise.
		return (Kategorie) getSections()[getSectionForPosition(getPosition(article))];
	}

	/**
	 * Constructor.
	 * 
	 * @param context     the current activity
	 * @param mainSection the current main section
	 * @param articles    list of articles to display
	 * @param sections    list of categories to group the articles in
	 * @param state       order selection state
	 * @param textHelper  article text resources
	 */
	public CardAdapter(final Activity context,
			final HauptKategorie mainSection, final List<Artikel> articles,
			final List<Kategorie> sections, final OrderContext state,
			final ArtikelHelper textHelper) {

		super(context, R.layout.karte_list_item, R.id.karte_entry_text1,
				articles);
		activity = context;
		mainCategory = mainSection;
		labels = textHelper;
		inSelection = false;
		purchaseStarted = false;

		imageCache = new ImageCache(activity);

		// This is the same list passed to the superclass, so positions in both match.
		items = articles;

		sectionIndexer = new CategorySectionIndexer(sections, articles);

		selection = state;
	}

	@Override
	public final int getPositionForSection(final int sectionIndex) {
		return sectionIndexer.getPositionForSection(sectionIndex);
	}

	@Override
	public final int getSectionForPosition(final int position) {
		return sectionIndexer.getSectionForPosition(position);
	}

	@Override
	public final Object[] getSections() {
		return sectionIndexer.getSections();
	}

	@Override
	public final void onScroll(final AbsListView view,
			final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view,
			final int scrollState) {

		// Rebinding on a scroll state change collapses expanded size buttons, so the selection is
		// dropped with it.
		notifyDataSetChanged();

		// do not select on a scroll
		setInSelection(false);

	}

	@Override
	public final int getPinnedHeaderState(final int position) {
		// 0: no header, 1: header shown, 2: header pushed up
		if (sectionIndexer == null) {
			return 0;
		}

		// An empty list or a negative position has no header.
		if (getCount() == 0) {
			return 0;
		}

		if (position < 0) {
			return 0;
		}

		// The header should get pushed up if the top item shown
		// is the last item in its section.

		final int section = getSectionForPosition(position);
		final int nextSectionPosition = getPositionForSection(section + 1);
		// When there is no next section (-1), the header is never pushed up.
		if (nextSectionPosition != -1
				&& position == nextSectionPosition - 1) {
			return 2;
		}

		return 1;
	}

	@Override
	public final void configurePinnedHeader(final View header,
			final int position) {

		// header section item
		final TextView headerText = (TextView) header
				.findViewById(R.id.header_text);
		final int currentSection = getSectionForPosition(position);
		// Sections are Kategorie objects, as created by CategorySectionIndexer from the
		// constructor list.
		final Kategorie kat = (Kategorie) getSections()[currentSection];
		headerText.setText(kat.getName());

	}

	/**
	 * Leaving selection also ends a started purchase. The busy flag is mirrored into OrderContext.
	 */
	public final void setInSelection(final boolean in) {
		inSelection = in;
		if (!in) {
			purchaseStarted = false;
		}

		selection.setBusy(in);
	}

}
