/*
 * Starts a smart-shelf reload when a native operation reports true, and through ReloadHandler
 * tells the listener true once the rebuilt list is in place; a false result ends the chain
 * silently.
 */
package jp.co.sydatra.base.ebook.view.library.shelf;

import jp.co.sydatra.base.ebook.hybookdb.BookEventListener;
import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;

public final class ReloadCallback extends NoOpListener {
	final BookShelfManager2 manager;
	final BookEventListener listener;

	public ReloadCallback(BookShelfManager2 manager, BookEventListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public final void notifyBooleanValue(final boolean result) {
		if (result) {
			manager.loadSmartBookShelfArray(new ReloadHandler(this));
		}
	}
}
