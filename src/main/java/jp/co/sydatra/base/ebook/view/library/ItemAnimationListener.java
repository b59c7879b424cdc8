package jp.co.sydatra.base.ebook.view.library;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;
import jp.co.sydatra.base.ebook.view.library.gesture.CurlView;
import jp.co.sydatra.ebook.animation.PooledAnimator;

/**
 * Fills a shelf cell with its books once they are loaded, if the cell still shows that shelf.
 */
final class ItemAnimationListener
    extends NoOpListener
{
    final ShelfItemFactory factory;
    final CurlView item;
    final ShelfBooks book;

    ItemAnimationListener(ShelfItemFactory factory, CurlView item, ShelfBooks book) {
        this.factory = factory;
        this.item = item;
        this.book = book;
    }

    @Override
    public final void notifyStartedEvent(Object source, EventObject e) {
        // This is an identity check. If the reused cell now shows another shelf, nothing is done.
        if (item.tag == book) {
            LibraryShelfFragment.layoutRow(factory.shelfView, item);
            item.scrollTo(LibraryShelfFragment.getBookOffset(book, this.book.shelf.getLastBookPosition()));
            item.pageAdapter = new BookItemFactory(ItemAnimationListener.this);
            // The adapter is set before updatePageRange, and pages are built with animation off.
            item.pageStack.setSource(item.slotAdapter);
            PooledAnimator.obtain().active = false;
            item.updatePageRange();
            PooledAnimator.release();
        }
    }

}
