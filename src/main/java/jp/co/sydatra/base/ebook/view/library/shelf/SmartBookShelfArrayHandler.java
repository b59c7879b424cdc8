/*
 * Rebuilds the manager's smart shelf list from a native SmartBookShelfArray, reusing managers
 * already flagged smart that have the same id and creating new ones otherwise. A reused manager
 * gets a fresh BookShelf built from the smart shelf's fields, so code that reads bookShelf works
 * the same for both kinds of shelf. Stale managers are cleared before the listener and the
 * callback are told.
 */
package jp.co.sydatra.base.ebook.view.library.shelf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.BookEventListener;
import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartBookShelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartBookShelfArray;
import jp.co.sydatra.base.ebook.util.DebugLog;

final class SmartBookShelfArrayHandler extends NoOpListener {
	final BookShelfManager2 manager;
	final BookEventListener callback;

	SmartBookShelfArrayHandler(BookShelfManager2 manager, BookEventListener callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public final void notifyErrorEvent(final Object sender, final EventObject e) {
		// Results of any other type are ignored and nothing is forwarded.
		if (sender instanceof SmartBookShelfArray) {
			DebugLog.logInfo(BookShelfManager2.class, "onGetSmartBookShelfArray()");
			final SmartBookShelfArray arr = (SmartBookShelfArray) sender;

			List<BookShelfManager> removeShelf = new ArrayList<BookShelfManager>(manager.smartBookShelves);
			manager.smartBookShelves.clear();

			final SmartBookShelf[] bookShelfArray = arr.getSmartBookShelfArray();

			for (int i = 0; i < bookShelfArray.length; i++) {
				final SmartBookShelf newShelf = bookShelfArray[i];
				BookShelfManager shelf = null;

				for (int j = 0; j < removeShelf.size(); j++) {
					shelf = removeShelf.get(j);
					boolean found = false;

					// Only a candidate flagged smart can be reused; the rebuilt BookShelf fills
					// its two false flags and six zero values itself and copies the book count
					// from the smart shelf.
					if (shelf.smart && newShelf.getBookShelfId() == shelf.bookShelf.getBookShelfId()) {
						// 本棚のプロパティを更新する
						shelf.bookShelf = new BookShelf(
								newShelf.getBookShelfId(),
								newShelf.getName(),
								false,
								newShelf.getDisplayOrder(),
								false,
								newShelf.getBackgroundName(),
								newShelf.getBackgroundType(),
								newShelf.getBackgroundPath(),
								newShelf.getBackgroundUrl(),
								newShelf.getBackgroundColor(),
								newShelf.getLineColor(),
								newShelf.getLabelFontColor(),
								newShelf.getDisplayType(),
								newShelf.getLastSectionIndex(),
								newShelf.getLastSectionOrder(),
								newShelf.getLastBookId(),
								0,
								0,
								0,
								0,
								0,
								0,
								newShelf.getBookCount()
						);
						shelf.smart = true;
						// Smart shelves store the last section type in sectionType, whereas
						// regular shelves use sortSectionType.
						shelf.sectionType = newShelf.getLastSectionType();
						found = true;
					}

					if (found) {
						// Removal means a duplicate id later in the array gets its own new
						// manager.
						removeShelf.remove(j);
						break;
					} else {
						// Cleared so that an unmatched last candidate is not reused once the loop
						// ends.
						shelf = null;
					}
				}

				if (shelf == null) {
					shelf = new BookShelfManager(newShelf);
				}

				manager.smartBookShelves.add(shelf);
			}

			for (BookShelfManager shelf : removeShelf) {
				shelf.clearAll();
			}

			if (manager.listener != null) {
				manager.listener.onBookShelvesChanged(Collections.unmodifiableList(manager.smartBookShelves));
			}

			if (callback != null) {
				// Completion goes out through notifyErrorEvent, which ReloadHandler,
				// ShelfIdHandler and SmartShelfRefreshCallback rely on.
				callback.notifyErrorEvent(sender, e);
			}
		}
	}
}
