/*
 * Immutable event wrapping one BookShelfManager, annotated non-null, in its public final item
 * field.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.support.annotation.NonNull;

import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

public final class ShelfItemEvent {

    public ShelfItemEvent(@NonNull BookShelfManager bookShelfManager) {
		this.item = bookShelfManager;
	}

	public final BookShelfManager item;
}
