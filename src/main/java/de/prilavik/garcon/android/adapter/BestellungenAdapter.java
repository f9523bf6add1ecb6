/*
 * List adapter for orders grouped by table, feeding a PinnedHeaderListView. A TischSectionIndexer
 * built from the same list maps rows to table sections. getView fills each row with the article
 * name, status and creation time, size name, formatted price and an optional image, and shows an
 * inline header on a section's first row. getPinnedHeaderState and configurePinnedHeader drive the
 * floating header, which onScroll refreshes. setItems swaps the list and rebuilds the indexer
 * together.
 */
package de.prilavik.garcon.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.order.ArtikelHelper;
import de.prilavik.garcon.android.ui.ImageCache;
import de.prilavik.garcon.android.ui.LocaleFormatter;
import de.prilavik.garcon.android.widget.CardStyler;
import de.prilavik.garcon.android.widget.PinnedHeaderListView;
import de.prilavik.garcon.entities.Artikel;
import de.prilavik.garcon.entities.Bestellung;
import de.prilavik.garcon.entities.OrderStatus;
import de.prilavik.garcon.entities.Tisch;

import java.util.List;

public final class BestellungenAdapter extends ArrayAdapter
   implements AbsListView.OnScrollListener, SectionIndexer, CardStyler {

   /**
    * The list goes to ArrayAdapter, which supplies getCount, and also to items and the indexer,
    * which getView and the header logic read.
    */
   public BestellungenAdapter(Context context, List list, ArtikelHelper artikelHelper)
   {
      super(context, R.layout.bestellungen_list_item, R.id.bestellungen_entry_text1, list);
      this.context = context;
      this.artikelHelper = artikelHelper;
      imageLoader = new ImageCache(context);
      items = list;
      sectionIndexer = new TischSectionIndexer(list);
   }

   /**
    * Returns 0 for no header, 2 when position is the last row of its section, and 1 otherwise.
    * Example: if sections start at 0 and 3, position 2 gives 2 and position 1 gives 1.
    */
   @Override
   public final int getPinnedHeaderState(int position)
   {
      // Without an indexer or rows there is no header to pin.
      if(sectionIndexer == null || getCount() == 0)
         return 0;
      // Negative positions get no header either.
      if(position < 0)
         return 0;
      // 2 for the last position of a section, 1 otherwise
      int nextSection = getSectionForPosition(position) + 1;
      // For the last section this lookup returns -1, so the check below fails and the state is 1.
      int nextSectionPosition = getPositionForSection(nextSection);
      if(nextSectionPosition != -1 && position == nextSectionPosition - 1)
         return 2;
      return 1;
   }

   /**
    * Writes the section's table into the pinned header as location name, a space and table number,
    * the same text getView puts in the inline header.
    */
   @Override
   public final void configurePinnedHeader(View header, int position)
   {
      TextView headerText = (TextView)header.findViewById(R.id.bestellungen_header_text);
      Tisch tisch = (Tisch)getSections()[getSectionForPosition(position)];
      headerText.setText(tisch.getLocation().getName() + " " + tisch.getTischnummer());
   }

   @Override
   public final int getPositionForSection(int section)
   {
      return sectionIndexer.getPositionForSection(section);
   }

   @Override
   public final int getSectionForPosition(int position)
   {
      return sectionIndexer.getSectionForPosition(position);
   }

   @Override
   public final Object[] getSections()
   {
      return sectionIndexer.getSections();
   }

   @Override
   public final View getView(int position, View view, ViewGroup parent)
   {
      Bestellung bestellung = (Bestellung)items.get(position);
      // A view is inflated and its child views are cached in a ViewHolder tag only when no
      // recycled view is given; later calls reuse the tag.
      if(view == null)
      {
         view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bestellungen_list_item, null);
         ViewHolder viewholder = new ViewHolder();
         viewholder.titleView = (TextView)view.findViewById(R.id.bestellungen_entry_text1);
         viewholder.subtitleView = (TextView)view.findViewById(R.id.bestellungen_entry_text2);
         viewholder.groupView = (TextView)view.findViewById(R.id.bestellungen_txt_gr);
         viewholder.priceView = (TextView)view.findViewById(R.id.bestellungen_txt_preis);
         viewholder.imageView = (ImageView)view.findViewById(R.id.bestellungen_image_view1);
         viewholder.frameView = view.findViewById(R.id.bestellungen_frame_icon);
         view.setTag(viewholder);
      }
      ViewHolder holder = (ViewHolder)view.getTag();
      TextView titleView = holder.titleView;
      TextView subtitleView = holder.subtitleView;
      TextView groupView = holder.groupView;
      TextView priceView = holder.priceView;
      ImageView imageView = holder.imageView;
      View frameView = holder.frameView;
      titleView.setText(bestellung.getSize().getArticle().getName());
      OrderStatus status = bestellung.getStatus();
      Resources resources = context.getResources();
      String statusText;
      // Maps each known OrderStatus to its localized string; any other status gives empty text, so
      // the subtitle then starts with ", " followed by the date.
      switch(status)
      {
      case ANGENOMMEN:
         statusText = resources.getString(R.string.bestellungen_angenommen);
         break;
      case BESTELLT:
         statusText = resources.getString(R.string.bestellungen_bestellt);
         break;
      case STORNIERT:
         statusText = resources.getString(R.string.bestellungen_storniert);
         break;
      case ANGELEGT:
         statusText = resources.getString(R.string.bestellungen_angelegt);
         break;
      case GELOESCHT:
         statusText = resources.getString(R.string.bestellungen_geloescht);
         break;
      default:
         statusText = "";
         break;
      }
      // The creation time is formatted for the context's locale and appended after the status
      // text.
      subtitleView.setText(statusText + ", " + LocaleFormatter.formatDateTime(bestellung.getCreated(), context));
      groupView.setText(bestellung.getSize().getName());
      priceView.setText(artikelHelper.getFormatter().formatPrice(bestellung.getPrice(), true));
      Artikel artikel = bestellung.getSize().getArticle();
      // Without an image URL, both the image and its frame are hidden.
      if(artikel == null || artikel.getImage() == null || artikel.getImage().toString().length() <= 0)
      {
         imageView.setVisibility(View.GONE);
         frameView.setVisibility(View.GONE);
      } else
      {
         // m_bestellungen is passed to displayImage together with the image URL and the target
         // view.
         imageLoader.displayImage(artikel.getImage().toString(), imageView, R.drawable.m_bestellungen);
         imageView.setVisibility(View.VISIBLE);
         frameView.setVisibility(View.VISIBLE);
      }
      View listHeader = view.findViewById(R.id.bestellungen_list_header);
      TextView headerText = (TextView)view.findViewById(R.id.bestellungen_header_text);
      View divider = view.findViewById(R.id.bestellungen_list_divider);
      int currentSection = getSectionForPosition(position);
      // Only a section's first row shows the inline header. Example: if sections start at 0 and 3,
      // rows 0 and 3 get headers.
      if(getPositionForSection(currentSection) == position)
      {
         // Reads the section straight from the indexer, the same array getSections returns.
         Tisch tisch = (Tisch)sectionIndexer.getSections()[currentSection];
         headerText.setText(tisch.getLocation().getName() + " " + tisch.getTischnummer());
         listHeader.setVisibility(View.VISIBLE);
         divider.setVisibility(View.GONE);
      } else
      {
         listHeader.setVisibility(View.GONE);
         divider.setVisibility(View.VISIBLE);
      }
      // This overrides the divider setting made above, so the divider depends only on whether
      // position is the section's last row. Example: if the next section starts at 5, row 4 has
      // no divider. For the last section the lookup gives -1, so its final row is the list's last.
      if(getPositionForSection(currentSection + 1) - 1 == position || position == getCount() - 1)
         divider.setVisibility(View.GONE);
      else
         divider.setVisibility(View.VISIBLE);
      return view;
   }

   /**
    * On each scroll the pinned header is reconfigured for the first visible row; other AbsListView
    * types get no header handling.
    */
   @Override
   public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
   {
      if(view instanceof PinnedHeaderListView)
         ((PinnedHeaderListView)view).configureHeaderView(firstVisibleItem);
   }

   /**
    * Scroll state changes need no work; the header depends only on position.
    */
   @Override
   public final void onScrollStateChanged(AbsListView view, int scrollState)
   {
   }

   /**
    * The indexer is rebuilt before clear and addAll, so any redraw those calls trigger already
    * uses sections of the new list; notifyDataSetChanged then redraws the list.
    */
   public final void setItems(List list)
   {
      items = list;
      sectionIndexer = new TischSectionIndexer(list);
      clear();
      addAll(list);
      notifyDataSetChanged();
   }

   /**
    * Supplies the inflater service and the resources for status strings and date formatting.
    */
   private final Context context;
   private ArtikelHelper artikelHelper;
   /**
    * One image loader per adapter, shared by every row.
    */
   private ImageCache imageLoader;
   /**
    * Rows read by getView; the constructor and setItems keep it in step with the indexer.
    */
   private List items;
   /**
    * Replaced, never updated, whenever the list changes.
    */
   private SectionIndexer sectionIndexer;
}
