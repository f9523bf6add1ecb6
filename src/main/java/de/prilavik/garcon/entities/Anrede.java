/*
 * Enum of two constants, each keeping a private integer code and string label.
 */
package de.prilavik.garcon.entities;

public enum Anrede {
   HERR(0, ""),FRAU(0, "");
   private final int code;
   private final String label;

   Anrede(int code, String label) {
      this.code = code;
      this.label = label;
   }

}
