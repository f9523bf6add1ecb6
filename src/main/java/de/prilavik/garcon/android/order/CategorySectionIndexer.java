package de.prilavik.garcon.android.order;

import android.widget.SectionIndexer;

import de.prilavik.garcon.entities.Artikel;
import de.prilavik.garcon.entities.Kategorie;

import java.util.ArrayList;
import java.util.List;

/**
 * Sections are the categories of the articles, in the order the articles list them; the articles
 * of one category should be adjacent. A category without any of the articles has no section.
 */
public final class CategorySectionIndexer implements SectionIndexer {

	private final List<Kategorie> sections = new ArrayList<Kategorie>();

	/**
	 * The position of each section's first article.
	 */
	private final List<Integer> starts = new ArrayList<Integer>();

	public CategorySectionIndexer(final List<Kategorie> categories, final List<Artikel> articles) {
		for (int i = 0; i < articles.size(); i++) {
			for (final Kategorie category : categories) {
				if (category.getArtikel().contains(articles.get(i))) {
					// a new section starts where the category changes
					if (sections.isEmpty() || sections.get(sections.size() - 1) != category) {
						sections.add(category);
						starts.add(i);
					}
					break;
				}
			}
		}
	}

	/**
	 * -1 for an index at or beyond the section count.
	 */
	@Override
	public final int getPositionForSection(final int section) {
		return section < starts.size() ? starts.get(section) : -1;
	}

	@Override
	public final int getSectionForPosition(final int position) {
		int section = 0;
		while (section + 1 < starts.size() && starts.get(section + 1) <= position) {
			section++;
		}
		return section;
	}

	@Override
	public final Object[] getSections() {
		return sections.toArray();
	}
}
