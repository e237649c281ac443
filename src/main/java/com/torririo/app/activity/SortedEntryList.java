/*
 * Keeps a list of newspapers in a fixed order: selected ones first, then unselected ones sorted by
 * name.
 */
package com.torririo.app.activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SortedEntryList {
	final SelectNewspapers newspapers;
	private List items;

	SortedEntryList(SelectNewspapers newspapers) {
		this.newspapers = newspapers;
		items = new ArrayList();
	}

	public List<NewspaperItem> getItems() {
		return items;
	}

	/**
	 * An item whose newspaper id is already in the list is ignored. Otherwise the loop finds the
	 * insert point: after the last selected item for a selected newspaper, or alphabetically among
	 * the unselected ones. For example, with [A selected, C, E], adding an unselected D gives
	 * index 2 and the list [A, C, D, E]. Adding a selected B gives index 1.
	 */
	public void addSorted(NewspaperItem newNewspaperItem) {
		Iterator iterator = items.iterator();
		NewspaperItem newspaperItem;
		do {
			if (!iterator.hasNext()) {
				int insertIndex = 0;
				for (int i=0; i<items.size(); i+=1) {
					NewspaperItem currentItem = (NewspaperItem)items.get(i);
					if (currentItem.selected) {
						insertIndex = i+1; // place at end of selected newspapers
					}
					else {
						if (newNewspaperItem.selected) break; // place at beginning of non-selected newspapers
						// Uses >= so that a name equal to an existing one is placed after it. An
						// empty list inserts at index 0.
						if (newNewspaperItem.newspaper.getName().compareTo(currentItem.newspaper.getName())>=0) {
							insertIndex = i+1; // alphabetical order
						}
						else break;
					}
				}
				items.add(insertIndex, newNewspaperItem);
				break;
			}
			newspaperItem = (NewspaperItem)iterator.next();
		} while(newNewspaperItem.newspaper.getId()!=newspaperItem.newspaper.getId());
	}
}
