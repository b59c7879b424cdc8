/*
 * Supplies one PageSlider row per shelf in the fragment's library state. Each row is tagged with
 * its shelf, then styled from the fragment's colour, drawable, icon and padding values. Last, the
 * shelf's books are requested with a BookCoverCallback, which installs the per-book
 * BookInfoAdapter when the load reports back. Until libraryState exists the count is zero, so no
 * row is built.
 */
package jp.co.sydatra.base.ebook.view.library;

import java.util.Collections;

import jp.co.sydatra.base.ebook.view.library.gesture.Host;
import jp.co.sydatra.base.ebook.view.library.gesture.PageEventListener;
import jp.co.sydatra.base.ebook.view.library.gesture.PageItemCallback;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlider;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSource;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;
import jp.co.sydatra.ebook.animation.PooledAnimator;

final class BookItemAdapter implements PageSource {
    final PageItemCallback itemTemplate;
    final LibraryShelfFragment3 libraryFragment;

    BookItemAdapter(LibraryShelfFragment3 libraryFragment, PageEventListener rowFactory, PageItemCallback itemTemplate) {
        this.libraryFragment = libraryFragment;
        this.rowFactory = rowFactory;
        this.itemTemplate = itemTemplate;
    }

    final PageEventListener rowFactory;

    @Override
    public final int getCount() {
        // Zero while the fragment has no library state yet.
        return libraryFragment.libraryState != null ? Collections.unmodifiableList(libraryFragment.libraryState.shelves).size() : 0;
    }

    @Override
    public final Object getItem(int i, Object obj) {
        // A passed-in row is reused; null yields a fresh PageSlider from obtain.
        PageSlider data = (PageSlider) obj;
        if (data == null) {
            data = PageSlider.obtain();
        }
        if (i < getCount()) {
            ShelfBooks shelfBooks = (ShelfBooks) Collections.unmodifiableList(libraryFragment.libraryState.shelves).get(i);
            // The tag records the shelf this row shows now; BookCoverCallback compares against it
            // to ignore loads for a shelf the row no longer shows.
            data.tag = shelfBooks;
            data.listener = rowFactory;
            // The row's properties are set between obtaining a PooledAnimator with active cleared
            // and releasing it after the block, the same bracket BookStateUpdater and
            // ThumbnailLoader use.
            PooledAnimator.obtain().active = false;
            data.scrollBar.setLabelText(shelfBooks.shelf.getName());
            data.scrollBar.setLabelColor(libraryFragment.headerColor);
            data.scrollBar.setPageDrawable(libraryFragment.background);
            data.bitmaps = libraryFragment.checkmarkIcons;
            data.baseHeight = shelfBooks.offsetY;
            data.gap = libraryFragment.shelfPaddingTop;
            // The same shelfPaddingLeft value sets both the label height and the page strip
            // margin.
            float f = libraryFragment.shelfPaddingLeft;
            data.scrollBar.setShadowHeight(f);
            data.pageStrip.gap = f;
            data.setHighlight(shelfBooks.dirty);
            // Clears any header item left from the row's previous use.
            data.setHeaderItem((Host) null);
            PooledAnimator.release();
            // Loading starts only after the row is fully bound and tagged, so the callback's tag
            // check already sees this shelf.
            shelfBooks.loadBooks(new BookCoverCallback(this, data, shelfBooks));
        }
        return data;
    }
}
