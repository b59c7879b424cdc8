/*
 * Supplies one PageItem2 per book of the shelf held by its BookCoverCallback. Each item gets
 * title, author and publisher text, sizes, a listener and icons, and the book's change listener is
 * wired to that item.
 */
package jp.co.sydatra.base.ebook.view.library;

import java.util.Collections;

import jp.co.sydatra.base.ebook.view.library.gesture.PageItem2;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSource;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class BookInfoAdapter implements PageSource {
    final BookCoverCallback parent;

    BookInfoAdapter(BookCoverCallback bookCoverCallback) {
        parent = bookCoverCallback;
    }

    @Override
    public final int getCount() {
        // Counts the shelf's books through a read-only view of the list.
        return Collections.unmodifiableList(parent.book.books).size();
    }

    @Override
    public final Object getItem(int i, Object obj) {
        PageItem2 data = (PageItem2) obj;
        // A null obj means there is no item to reuse, so a new one is obtained; otherwise the
        // passed item is refilled.
        if (data == null) {
            data = PageItem2.obtain();
        }
        // An index at or past the count returns the item without binding it.
        if (i < getCount()) {
            BookItem bookItem = (BookItem) Collections.unmodifiableList(parent.book.books).get(i);
            data.tag = bookItem;
            data.titleText.setText(bookItem.book.getTitle());
            data.subtitleText.setText(bookItem.book.getAuthor());
            data.detailText.setText(bookItem.book.getPublisher());
            float textSize = parent.adapter.libraryFragment.thumbGap;
            // Title text is 1.2 times thumbGap, e.g. 10 gives 12; subtitle and detail use the
            // plain value.
            data.titleText.setTextSize(textSize * 1.2f);
            data.subtitleText.setTextSize(textSize);
            data.detailText.setTextSize(textSize);
            data.listener = parent.adapter.itemTemplate;
            data.pageBitmaps = parent.adapter.libraryFragment.checkmarkIcons;
            // The listener is replaced before notifyChanged is called, so the change is reported
            // to this item and not to one left from a previous binding.
            bookItem.changeListener = LibraryShelfFragment3.createItemDownloadCallback(parent.adapter.libraryFragment, parent.data, data);
            bookItem.notifyChanged();
        }
        return data;
    }
}
