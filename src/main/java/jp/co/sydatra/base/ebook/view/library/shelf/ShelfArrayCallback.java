/*
 * Completes a plain-shelf load from BookShelfManager.loadShelves. When notifyCancelledEvent
 * carries a ShelfArray, the manager's cache is rebuilt with one ShelfBooks per shelf and the shelf
 * count set to match. The same event and cause are then forwarded to the caller's listener. Any
 * other object is ignored.
 */
package jp.co.sydatra.base.ebook.view.library.shelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.BookEventListener;
import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Shelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.ShelfArray;

final class ShelfArrayCallback extends NoOpListener {

	final BookShelfManager manager;
	final BookEventListener callback;
	
	ShelfArrayCallback(BookShelfManager manager, BookEventListener callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public final void notifyCancelledEvent(Object object, EventObject cause) {
		if (!(object instanceof ShelfArray)) return;

		manager.loaded = true;
		// The cache is replaced, not merged, so shelves removed elsewhere disappear on reload.
		manager.shelves.clear();
		Shelf[] sections = ((ShelfArray) object).ShelfArray;
		manager.bookShelf.setShelfCount(sections.length);
		for (int i = 0; i < sections.length; ++i) {
			ShelfBooks shelfBooks = new ShelfBooks(sections[i]);
			manager.shelves.add(shelfBooks);
		}

		/// Chain former listener if necessary.
		if (callback != null) callback.notifyCancelledEvent(object, cause);
		if (manager.observer != null) {
			ShelfListener listener = manager.observer;
		}
	}
}
