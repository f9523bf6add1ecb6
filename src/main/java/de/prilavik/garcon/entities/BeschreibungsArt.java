/*
 * Enum of four constants, each built through the private constructor that stores an integer code
 * and a string label.
 */
package de.prilavik.garcon.entities;

public enum BeschreibungsArt {
   KEINE(0, ""),ZUTATEN(0, ""),KURZ_BESCHREIBUNG(0, ""),LANG_BESCHREIBUNG(0, "");
   private final int code;
   private final String label;

   BeschreibungsArt(int code, String label) {
      this.code = code;
      this.label = label;
   }

}
