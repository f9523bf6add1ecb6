package de.prilavik.garcon.android;

import de.prilavik.garcon.entities.Artikel;
import de.prilavik.garcon.entities.ArtikelGroesse;

/**
 * Holds an artikel and its checked state.
 */
final class ArtikelTag {

    /** True if an artikel is only checked ('Kaufen' state) instead of bought. */
    boolean checked;

    /** Checked artikel. */
    Artikel artikel;

    /** Checked size of artikel. */
    ArtikelGroesse size;

    /**
     * Creates a new tag holding an artikel and its size.
     * 
     * @param artikel The artikel to hold.
     * @param size The size to hold.
     */
    ArtikelTag(Artikel artikel, ArtikelGroesse size) {
        // New tags start unchecked; the first click sets checked, and a second click adds the
        // artikel to the order.
        this.checked = false;
        this.artikel = artikel;
        this.size = size;
    }
}
