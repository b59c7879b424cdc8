/*
 * Chains the smart-shelf load after the regular shelf list: once the regular result arrives, it
 * starts the smart-shelf request and keeps the regular result so it can be replayed later.
 */
package jp.co.sydatra.base.ebook.view.library.shelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.BookEventListener;
import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;

final class BookShelfArrayCallback extends NoOpListener {
	final BookShelfManager2 manager;
	final BookEventListener callback;

	BookShelfArrayCallback(BookShelfManager2 manager, BookEventListener callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public final void notifyObjectEvent(final Object sender, final EventObject e) {
		// スマート本棚も連続して呼んでおく
		manager.loadSmartBookShelfArray(new SmartShelfRefreshCallback(this, sender, e));
	}
}
