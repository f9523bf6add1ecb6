/*
 * Groups a list of orders into sections, one per distinct table, in order of first appearance.
 * Tables count as equal when their table number and location name match, so separate Tisch objects
 * for the same table share a section. Lookups in both directions scan the lists linearly, and the
 * sections are fixed at construction.
 */
package de.prilavik.garcon.android.adapter;

import android.widget.SectionIndexer;

import de.prilavik.garcon.entities.Bestellung;
import de.prilavik.garcon.entities.Tisch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TischSectionIndexer
   implements SectionIndexer {

   public TischSectionIndexer(List list)
   {
      sections = new ArrayList();
      items = list;
      buildSections();
   }

   /**
    * A null list leaves sections empty. Example: orders at tables A, B, A give the sections [A,
    * B].
    */
   private void buildSections()
   {
      if(items == null)
         return;
      Iterator iterator = items.iterator();
      while(iterator.hasNext())
      {
         Bestellung bestellung = (Bestellung)iterator.next();
         // Sets the order's location on its table before comparing, because sameTable reads the
         // table's location name. This changes the table object in place.
         bestellung.getTable().setLocation(bestellung.getLocation());
         Tisch tisch = bestellung.getTable();
         boolean found = false;
         Iterator sectionIterator = sections.iterator();
         do
         {
            if(!sectionIterator.hasNext())
               break;
            if(!sameTable((Tisch)sectionIterator.next(), tisch))
               continue;
            found = true;
            break;
         } while(true);
         // one section per distinct table
         if(!found)
            sections.add(bestellung.getTable());
      }
   }

   /**
    * Compares by value with equals, so the table number, the location and its name must be
    * non-null.
    */
   private static boolean sameTable(Tisch first, Tisch second)
   {
      return first.getTischnummer().equals(second.getTischnummer()) && first.getLocation().getName().equals(second.getLocation().getName());
   }

   @Override
   public final int getPositionForSection(int section)
   {
      if(section < sections.size())
      {
         Tisch tisch = (Tisch)sections.get(section);
         // Returns the first row whose table matches. Example: sections [A, B] over rows A, B, A
         // give 1 for section 1.
         for(int position = 0; position < items.size(); position++)
            if(sameTable(((Bestellung)items.get(position)).getTable(), tisch))
               return position;

         // Falls back to 0 when no row matches the section's table.
         return 0;
      } else
      {
         // Sections past the end give -1, which the adapter uses to detect the last section.
         return -1;
      }
   }

   @Override
   public final int getSectionForPosition(int position)
   {
      // position must be a valid index into items, otherwise get throws.
      Bestellung bestellung = (Bestellung)items.get(position);
      for(int section = 0; section < sections.size(); section++)
         if(sameTable(bestellung.getTable(), (Tisch)sections.get(section)))
            return section;

      // Also 0 when the table at position matches no section.
      return 0;
   }

   @Override
   public final Object[] getSections()
   {
      // Returns a new array on each call, so callers cannot change the sections through it.
      return sections.toArray();
   }

   private final List items;
   /**
    * Holds one Tisch per distinct table, each taken from the first order that has it.
    */
   private List sections;
}
