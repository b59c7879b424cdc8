/*
 * Turns the book list of one shelf, reached through the owning ItemAnimationListener, into covers
 * for that shelf's page stack. The count is the shelf's book count. For each requested position, a
 * reused or pooled cover is bound to its book, to the bitmap recycler shared through the shelf
 * factory, and to a change listener built for this row.
 */
package jp.co.sydatra.base.ebook.view.library;

import java.util.Collections;

import jp.co.sydatra.base.ebook.view.library.drawing.ScaleType;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.gesture.AnimatedCover;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSource;

/**
 * Supplies a cover for each book of a shelf.
 */
final class BookItemFactory
    implements PageSource
{
    final ItemAnimationListener parent;

    BookItemFactory(ItemAnimationListener parent) {
        this.parent = parent;
    }

    @Override
    public final int getCount() {
        return Collections.unmodifiableList(parent.book.books).size();
    }

    @Override
    public final Object getItem(int position, Object copySource) {
        AnimatedCover cover = (AnimatedCover) copySource;
        // A null copy source means there is no cover to reuse, so one is taken from the pool.
        if (cover == null) {
            cover = AnimatedCover.obtain();
        }

        // A position at or past the book count returns the cover without binding it to any book.
        if (position < getCount()) {
            BookItem item = (BookItem) Collections.unmodifiableList(parent.book.books).get(position);
            cover.tag = item;
            // Every cover of every row gets the same recycler, so releasing a cover frees its
            // bitmap unless it is the default cover.
            cover.listener = parent.factory.bitmapRecycler;
            cover.setScaleType(ScaleType.CENTER_INSIDE);
            // The change listener is bound to this cell and cover before notifyChanged is called.
            item.changeListener = LibraryShelfFragment.createBookAction(parent.factory.shelfView, parent.item, cover);
            item.notifyChanged();
        }
        return cover;
    }
}
