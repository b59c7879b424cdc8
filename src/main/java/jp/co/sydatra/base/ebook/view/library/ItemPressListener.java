/*
 * Callback run when a book item on a page changes: it releases the BookItem held in that item's
 * tag.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.PageItem2;
import jp.co.sydatra.base.ebook.view.library.gesture.PageItemCallback;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class ItemPressListener implements PageItemCallback {

    ItemPressListener(LibraryShelfFragment3 libraryshelffragment)
    {
        shelf = libraryshelffragment;
    }

    @Override
    public final void onItemChanged(PageItem2 pageitem)
    {
        // The item's tag must hold a BookItem, otherwise the cast throws ClassCastException.
        BookItem bookitem = (BookItem) pageitem.tag;
        bookitem.release();
    }

    final LibraryShelfFragment3 shelf;
}
