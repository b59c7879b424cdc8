/*
 * Completes a sorted-shelf load started by BookShelfManager.loadShelves when both sorting and fast
 * loading are on. When notifyProgress delivers a SectionArray, the manager's cache is rebuilt from
 * its sections using sortSectionType, and the shelf count is set to the section count. The
 * caller's listener is then notified through notifyCancelledEvent with a null cause. Any other
 * object is ignored.
 */
package jp.co.sydatra.base.ebook.view.library.shelf;

import jp.co.sydatra.base.ebook.hybookdb.BookEventListener;
import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SectionArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.ShelfSection;

final class SortedSectionCallback extends NoOpListener  {

	final BookShelfManager manager;
	final BookEventListener callback;
	
	SortedSectionCallback(BookShelfManager manager, BookEventListener callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public final void notifyProgress(Object object) {
    	if (!(object instanceof SectionArray)) return;

    	// loaded is set and the cache cleared first, so the rebuilt list holds only this reply's
    	// sections.
    	manager.loaded = true;
    	manager.shelves.clear();
    	ShelfSection[] sections = ((SectionArray) object).getSectionArray();
    	manager.bookShelf.setShelfCount(sections.length);
    	for (int i = 0; i < sections.length; ++i) {
    		ShelfSection section = sections[i];
    		// Uses the sort section type, not the smart one, and passes false where the
    		// smart-shelf callback passes true.
    		ShelfBooks shelfBooks = new ShelfBooks(section, false, manager.bookShelf.getBookShelfId(), manager.sortSectionType);
    		manager.shelves.add(shelfBooks);
    	}

    	/// Chain former listener if necessary.
    	if (callback != null) callback.notifyCancelledEvent(object, null);
    	if (manager.observer != null) {
    		ShelfListener listener = manager.observer;
		}
	}
}
