/*
 * Contract for an order screen's controller: a busy flag, placing an order for an article size,
 * and access to the current table and location.
 */
package de.prilavik.garcon.android.order;

import de.prilavik.garcon.entities.Artikel;
import de.prilavik.garcon.entities.ArtikelGroesse;
import de.prilavik.garcon.entities.Location;
import de.prilavik.garcon.entities.Tisch;

public interface OrderContext {
	void setBusy(boolean busy);

	void placeOrder(Artikel artikel, ArtikelGroesse artikelGroesse);

	Tisch getTable();

	Location getLocation();

}
