/*
 * Receives shelf-list changes from the shared shelf manager and rebuilds the matching left-menu
 * section, then recomputes the checked row. onBookShelvesChanged fills section 1 with the smart
 * icon; onSmartBookShelvesChanged fills section 0, marking the default shelf with the main-shelf
 * icon. Each call clears its section first, so it replaces rows rather than appending. Both need
 * the sections created in onActivityCreated.
 */
package jp.co.sydatra.base.ebook.view.library;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfChangeListener;
import jp.co.sydatra.base.ebook.view.menulist.MenuItem;

final class ShelfListListener implements ShelfChangeListener {
	final LeftMenuFragment leftMenu;
	ShelfListListener(LeftMenuFragment fragment) {
		leftMenu = fragment;
	}
	@Override
	public void onBookShelvesChanged(List shelves) {
		final ArrayList section = (ArrayList)leftMenu.sectionLists.get(1);
		section.clear();
		
		for (int i = 0; i < shelves.size(); i++) {
			final MenuItem item = new MenuItem();
			item.libraryItem = (BookShelfManager)shelves.get(i);
			item.title = ((BookShelfManager)shelves.get(i)).bookShelf.getName();
			item.iconRes = DrawableResources.button_sidebar_smart;
			section.add(item);
		}
		// updateCheckedState ends by notifying the adapter, so the rebuilt rows are drawn.
		leftMenu.updateCheckedState(leftMenu.getMainFragment());
	}
	@Override
	public void onSmartBookShelvesChanged(List shelves) {
		final ArrayList section = (ArrayList)leftMenu.sectionLists.get(0);
		section.clear();
		
		for (int i = 0; i < shelves.size(); i++) {
			final MenuItem item = new MenuItem();
			item.libraryItem = (BookShelfManager)shelves.get(i);
			item.title = ((BookShelfManager)shelves.get(i)).bookShelf.getName();
			// Only the default shelf gets the main-shelf icon; all others get the plain shelf
			// icon.
			if (((BookShelfManager)shelves.get(i)).bookShelf.isDefaultFlag()) {
				item.iconRes = DrawableResources.button_sidebar_mainshelf; 
			} else {
				item.iconRes = DrawableResources.button_sidebar_shelf;
			}
			section.add(item);
		}
		leftMenu.updateCheckedState(leftMenu.getMainFragment());
	}
}
