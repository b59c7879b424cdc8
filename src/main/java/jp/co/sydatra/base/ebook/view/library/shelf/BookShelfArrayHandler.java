/*
 * Rebuilds the manager's regular shelf list from a native BookShelfArray result, reusing existing
 * BookShelfManager objects whose shelf id matches so their state carries over. Managers for
 * shelves that are no longer reported are cleared. The shelf listener and then the optional
 * callback are notified, in that order.
 */
package jp.co.sydatra.base.ebook.view.library.shelf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.BookEventListener;
import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfArray;
import jp.co.sydatra.base.ebook.util.DebugLog;

final class BookShelfArrayHandler extends NoOpListener {
	final BookShelfManager2 manager;
	final BookEventListener callback;

	BookShelfArrayHandler(BookShelfManager2 manager, BookEventListener callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public final void notifyObjectEvent(final Object sender, final EventObject e) {
		// Any other sender is ignored, and then neither the listener nor the callback is called.
		if (sender instanceof BookShelfArray) {
			DebugLog.logInfo(BookShelfManager2.class, "onGetBookShelfArray()");
			final BookShelfArray arr = (BookShelfArray) sender;

			// Old managers become reuse candidates, and whatever is left afterwards is stale; for
			// example old [id1, id2] and new [id2, id3] give [reused id2, new id3], and id1 is
			// cleared.
			List<BookShelfManager> removeShelf = new ArrayList<BookShelfManager>(manager.bookShelves);
			manager.bookShelves.clear();

			final BookShelf[] bookShelfArray = arr.getBookShelfArray();

			for (int i = 0; i < bookShelfArray.length; i++) {
				final BookShelf newShelf = bookShelfArray[i];
				BookShelfManager shelf = null;

				for (int j = 0; j < removeShelf.size(); j++) {
					shelf = removeShelf.get(j);
					boolean found = false;

					if (!shelf.smart && newShelf.getBookShelfId() == shelf.bookShelf.getBookShelfId()) {
						// 本棚のプロパティを更新する
						shelf.bookShelf = newShelf;
						shelf.smart = false;

						// Only a sort flag of exactly 1 enables sorting; any other value disables
						// it.
						if (newShelf.getSortFlag() == 1) {
							shelf.sortEnabled = true;
						} else {
							shelf.sortEnabled = false;
						}

						shelf.sortSectionType = newShelf.getSortLastSectionType();
						found = true;
					}

					if (found) {
						// Removing the match means a duplicate id later in the array gets a fresh
						// manager instead of sharing this one.
						removeShelf.remove(j);
						break;
					} else {
						// Resetting keeps a non-matching candidate from being reused when the
						// inner loop ends without a match.
						shelf = null;
					}
				}

				if (shelf == null) {
					shelf = new BookShelfManager(newShelf);
				}

				manager.bookShelves.add(shelf);
			}

			for (BookShelfManager shelf : removeShelf) {
				shelf.clearAll();
			}

			if (manager.listener != null) {
				manager.listener.onSmartBookShelvesChanged(Collections.unmodifiableList(manager.bookShelves));
			}

			if (callback != null) {
				callback.notifyObjectEvent(sender, e);
			}
		}
	}
}
