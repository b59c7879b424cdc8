/*
 * Completes a smart-shelf load started by BookShelfManager.loadShelves. When notifyObject delivers
 * a SectionArray, the manager's cache is replaced by one ShelfBooks per section, built with the
 * manager's current sectionType, and the shelf count is set to the section count. The caller's
 * listener is then told the load finished through notifyCancelledEvent. Any other object is
 * ignored.
 */
package jp.co.sydatra.base.ebook.view.library.shelf;

import jp.co.sydatra.base.ebook.hybookdb.BookEventListener;
import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SectionArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.ShelfSection;

final class SectionArrayCallback extends NoOpListener {

	final BookShelfManager manager;
	final BookEventListener callback;
	
	SectionArrayCallback(BookShelfManager manager, BookEventListener callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public final void notifyObject(Object object) {
		if (!(object instanceof SectionArray)) return;

		// loaded is set and the old cache cleared before the rebuild, so the list holds only this
		// reply's sections.
		manager.loaded = true;
		manager.shelves.clear();
		ShelfSection[] sections = ((SectionArray) object).getSectionArray();
		manager.bookShelf.setShelfCount(sections.length);
		for (int i = 0; i < sections.length; ++i) {
			ShelfSection section = sections[i];
			// Passes true where the sorted-section callback passes false for the same parameter.
			ShelfBooks shelfBooks = new ShelfBooks(section, true, manager.bookShelf.getBookShelfId(), manager.sectionType);
			manager.shelves.add(shelfBooks);
		}

		/// Chain former listener if necessary.
		if (callback != null) callback.notifyCancelledEvent(object, null);
		if (manager.observer != null) {
			ShelfListener listener = manager.observer;
		}
	}
}
