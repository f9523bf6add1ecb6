package de.prilavik.garcon.android.adapter;

import android.widget.SectionIndexer;

import de.prilavik.garcon.entities.Bestellung;
import de.prilavik.garcon.entities.Tisch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Sections are the distinct tables of the orders, in the order each first appears.
 */
public final class TischSectionIndexer
   implements SectionIndexer {

   public TischSectionIndexer(List list)
   {
      sections = new ArrayList();
      items = list;
      buildSections();
   }

   private void buildSections()
   {
      // A null list leaves no sections.
      if(items == null)
         return;
      Iterator iterator = items.iterator();
      while(iterator.hasNext())
      {
         Bestellung bestellung = (Bestellung)iterator.next();
         // Sets the order's location on its table before comparing, because equals reads the
         // table's location name. This changes the table object in place.
         bestellung.getTable().setLocation(bestellung.getLocation());
         List list = sections;
         Tisch tisch = bestellung.getTable();
         boolean flag = false;
         Iterator iterator1 = list.iterator();
         do
         {
            if(!iterator1.hasNext())
               break;
            if(!equals((Tisch)iterator1.next(), tisch))
               continue;
            flag = true;
            break;
         } while(true);
         // one section per distinct table
         if(!flag)
            sections.add(bestellung.getTable());
      }
   }

   private static boolean equals(Tisch tisch, Tisch tisch1)
   {
      // Tables match by number and location name, not by identity.
      return tisch.getTischnummer().equals(tisch1.getTischnummer()) && tisch.getLocation().getName().equals(tisch1.getLocation().getName());
   }

   @Override
   public final int getPositionForSection(int i)
   {
      if(i < sections.size())
      {
         Tisch tisch = (Tisch)sections.get(i);
         for(int j = 0; j < items.size(); j++)
            if(equals(((Bestellung)items.get(j)).getTable(), tisch))
               return j;

         // Every section comes from items, so this is only a fallback.
         return 0;
      } else
      {
         // -1 for any index at or beyond the section count.
         return -1;
      }
   }

   @Override
   public final int getSectionForPosition(int i)
   {
      Bestellung bestellung = (Bestellung)items.get(i);
      for(int j = 0; j < sections.size(); j++)
         if(equals(bestellung.getTable(), (Tisch)sections.get(j)))
            return j;

      // Also 0 when the table at i matches no section.
      return 0;
   }

   @Override
   public final Object[] getSections()
   {
      return sections.toArray();
   }

   private final List items;
   private List sections;
}
