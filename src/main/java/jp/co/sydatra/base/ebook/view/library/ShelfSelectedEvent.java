/*
 * Event posted when a shelf row in menu group 0 or 1 is clicked; it carries that row's
 * BookShelfManager.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.support.annotation.NonNull;

import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

public final class ShelfSelectedEvent {

    public ShelfSelectedEvent(@NonNull BookShelfManager bookShelfManager) {
		this.item = bookShelfManager;
	}

	public final BookShelfManager item;
}
