/*
 * Receives a shelf id from a native call. A non-negative id starts a smart-shelf reload, after
 * which ShelfIdHandler passes the id on. A negative id ends the chain without notifying anyone.
 */
package jp.co.sydatra.base.ebook.view.library.shelf;

import jp.co.sydatra.base.ebook.hybookdb.BookEventListener;
import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;

public final class ShelfIdCallback extends NoOpListener {
	final BookShelfManager2 manager;
	final BookEventListener listener;

	public ShelfIdCallback(BookShelfManager2 manager, BookEventListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public final void notifyIntValue(final int bookShelfId) {
		if (bookShelfId >= 0) {
			// スマート本棚も連続して呼んでおく
			manager.loadSmartBookShelfArray(new ShelfIdHandler(this, bookShelfId));
		}
	}
}
