/*
 * Immutable pairing of a table with a selected flag; the one-argument constructor starts
 * unselected.
 */
package de.prilavik.garcon.android.model;

import de.prilavik.garcon.entities.Tisch;

public final class TableSelection {

	private boolean selected;
	private Tisch table;

	public TableSelection(Tisch table) {
		this(table, false);
	}

	public TableSelection(Tisch table, boolean selected) {
		this.table = table;
		this.selected = selected;
	}

	public final Tisch getTable() {
		return this.table;
	}

	public final boolean isSelected() {
		return this.selected;
	}

}
