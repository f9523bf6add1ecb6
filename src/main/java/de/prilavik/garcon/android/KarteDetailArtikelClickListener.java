package de.prilavik.garcon.android;

import android.view.View;
import android.view.View.OnClickListener;

import de.prilavik.garcon.entities.Artikel;

/**
 * Click listener that reloads the artikel.
 */
final class KarteDetailArtikelClickListener implements OnClickListener {

    final KarteDetailActivity activity;

    /**
     * A constructor with the activity as parameter to hold a reference of it.
     * 
     * @param activity The activity containing all elements.
     */
    KarteDetailArtikelClickListener(KarteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Reloads the artikel currently shown; on success the task replaces activity.artikel and
        // binds the views again.
        new ArtikelLoadTask(this.activity).execute(new Artikel[] { this.activity.artikel });
    }

}
