/*
 * Handles the reply to BookItem.fetchInformation. When the delivered object is a Book, it rebinds
 * it into the owning item and then notifies the chained listener and the item's change listener.
 */
package jp.co.sydatra.base.ebook.view.library.shelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.BookEventListener;
import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;

final class BookInfoCallback extends NoOpListener {

	final BookItem owner;
	final BookEventListener callback;

	BookInfoCallback(BookItem owner) {
		this.owner = owner;
		this.callback = null;
	}

	@Override
	public final void notifyFinishedEvent(Object object, EventObject cause) {
		if (object instanceof Book) {
			// Rebinding comes before any notification, so listeners already see the corrected
			// download status and thumbnail data.
			owner.bindBook((Book) object);

			/// Chain former listener if necessary.
			if (callback != null) callback.notifyFinishedEvent(object, cause);
			if (owner.changeListener != null) owner.changeListener.onBookChanged(owner);
		}
	}
}
