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
import de.prilavik.garcon.android.widget.CardStyler;
import de.prilavik.garcon.android.widget.PinnedHeaderListView;
import de.prilavik.garcon.entities.Artikel;
import de.prilavik.garcon.entities.Bestellung;
import de.prilavik.garcon.entities.OrderStatus;
import de.prilavik.garcon.entities.Tisch;

import java.util.List;

/**
 * Lists orders grouped by table, with a header giving the location name and table number. A
 * section's header appears only at its first position, so rows of one table should be adjacent in
 * the list.
 */
public final class BestellungenAdapter extends ArrayAdapter
   implements AbsListView.OnScrollListener, SectionIndexer, CardStyler {

   public BestellungenAdapter(Context context1, List list, ArtikelHelper artikelhelper)
   {
      super(context1, R.layout.bestellungen_list_item, R.id.bestellungen_entry_text1, list);
      context = context1;
      dataSource = artikelhelper;
      imageLoader = new ImageCache(context1);
      items = list;
      sectionIndexer = new TischSectionIndexer(list);
   }

   /**
    * Returns 0 for no header, 2 when i is the last row of its section, and 1 otherwise. Example:
    * if sections start at 0 and 3, position 2 gives 2 and position 1 gives 1.
    */
   @Override
   public final int getPinnedHeaderState(int i)
   {
      if(sectionIndexer == null || getCount() == 0)
         return 0;
      if(i < 0)
         return 0;
      // 2 for the last position of a section, 1 otherwise
      int j = getSectionForPosition(i) + 1;
      // Past the last section this is -1, so the final section's last row gives 1, not 2.
      int k = getPositionForSection(j);
      if(k != -1 && i == k - 1)
         return 2;
      return 1;
   }

   @Override
   public final void configurePinnedHeader(View view, int i)
   {
      TextView textview = (TextView)view.findViewById(R.id.bestellungen_header_text);
      // Sections are Tisch objects, so this cast holds.
      Tisch tisch = (Tisch)getSections()[getSectionForPosition(i)];
      textview.setText((new StringBuilder()).append(tisch.getLocation().getName()).append(" ").append(tisch.getTischnummer()).toString());
   }

   @Override
   public final int getPositionForSection(int i)
   {
      return sectionIndexer.getPositionForSection(i);
   }

   @Override
   public final int getSectionForPosition(int i)
   {
      return sectionIndexer.getSectionForPosition(i);
   }

   @Override
   public final Object[] getSections()
   {
      return sectionIndexer.getSections();
   }

   @Override
   public final View getView(int i, View view, ViewGroup viewgroup)
   {
      Bestellung bestellung = (Bestellung)items.get(i);
      if(view == null)
      {
         view = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.bestellungen_list_item, null);
         ViewHolder viewholder = new ViewHolder();
         viewholder.titleView = (TextView)view.findViewById(R.id.bestellungen_entry_text1);
         viewholder.subtitleView = (TextView)view.findViewById(R.id.bestellungen_entry_text2);
         viewholder.groupView = (TextView)view.findViewById(R.id.bestellungen_txt_gr);
         viewholder.priceView = (TextView)view.findViewById(R.id.bestellungen_txt_preis);
         viewholder.imageView = (ImageView)view.findViewById(R.id.bestellungen_image_view1);
         viewholder.frameView = view.findViewById(R.id.bestellungen_frame_icon);
         view.setTag(viewholder);
      }
      // A recycled row reuses the holder stored when it was first inflated.
      ViewHolder viewholder1 = (ViewHolder)view.getTag();
      TextView textview = viewholder1.titleView;
      TextView textview1 = viewholder1.subtitleView;
      TextView textview2 = viewholder1.groupView;
      TextView textview3 = viewholder1.priceView;
      ImageView imageview = viewholder1.imageView;
      View view1 = viewholder1.frameView;
      textview.setText(bestellung.getSize().getArticle().getName());
      de.prilavik.garcon.entities.OrderStatus orderstatus = bestellung.getStatus();
      Resources resources = context.getResources();
      String s;
      switch(orderstatus)
      {
      case ANGENOMMEN:
         s = resources.getString(R.string.bestellungen_angenommen);
         break;
      case BESTELLT:
         s = resources.getString(R.string.bestellungen_bestellt);
         break;
      case STORNIERT:
         s = resources.getString(R.string.bestellungen_storniert);
         break;
      case ANGELEGT:
         s = resources.getString(R.string.bestellungen_angelegt);
         break;
      case GELOESCHT:
         s = resources.getString(R.string.bestellungen_geloescht);
         break;
      // A status not listed here shows an empty label before the timestamp.
      default:
         s = "";
         break;
      }
      String s1 = String.valueOf(s);
      dataSource.getFormatter();
      textview1.setText((new StringBuilder()).append(s1).append(", ").append(de.prilavik.garcon.android.ui.LocaleFormatter.formatDateTime(bestellung.getCreated(), context)).toString());
      textview2.setText(bestellung.getSize().getName());
      textview3.setText(dataSource.getFormatter().formatPrice(bestellung.getPrice(), true));
      Artikel artikel = bestellung.getSize().getArticle();
      // Without an image URL, both the image and its frame are hidden. 8 is View.GONE and 0 is
      // View.VISIBLE.
      if(artikel == null || artikel.getImage() == null || artikel.getImage().toString().length() <= 0)
      {
         imageview.setVisibility(8);
         view1.setVisibility(8);
      } else
      {
         imageLoader.displayImage(artikel.getImage().toString(), imageview, R.drawable.m_bestellungen);
         imageview.setVisibility(0);
         view1.setVisibility(0);
      }
      View view2 = view.findViewById(R.id.bestellungen_list_header);
      TextView textview4 = (TextView)view.findViewById(R.id.bestellungen_header_text);
      View view3 = view.findViewById(R.id.bestellungen_list_divider);
      int j = getSectionForPosition(i);
      // The header shows only on the first row of a section.
      if(getPositionForSection(j) == i)
      {
         Tisch tisch = (Tisch)sectionIndexer.getSections()[j];
         textview4.setText((new StringBuilder()).append(tisch.getLocation().getName()).append(" ").append(tisch.getTischnummer()).toString());
         view2.setVisibility(0);
         view3.setVisibility(8);
      } else
      {
         view2.setVisibility(8);
         view3.setVisibility(0);
      }
      // This overrides the divider setting made above, so the divider depends only on whether i is
      // the section's last row. Example: if the next section starts at 5, row 4 has no divider.
      // For the last section the lookup gives -1, so its final row is the list's last.
      if(getPositionForSection(j + 1) - 1 == i || i == getCount() - 1)
         view3.setVisibility(8);
      else
         view3.setVisibility(0);
      return view;
   }

   @Override
   public final void onScroll(AbsListView abslistview, int i, int j, int k)
   {
      // Other list types get no header update.
      if(abslistview instanceof PinnedHeaderListView)
         ((PinnedHeaderListView)abslistview).configureHeaderView(i);
   }

   @Override
   public final void onScrollStateChanged(AbsListView abslistview, int i)
   {
   }

   public final void setItems(List list)
   {
      items = list;
      sectionIndexer = new TischSectionIndexer(list);
      clear();
      addAll(list);
      notifyDataSetChanged();
   }

   private final Context context;
   private ArtikelHelper dataSource;
   private ImageCache imageLoader;
   private List items;
   private SectionIndexer sectionIndexer;
}
