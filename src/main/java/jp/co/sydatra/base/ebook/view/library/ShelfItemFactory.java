/*
 * Turns the library's shelf list into shelf cells for the shelf view. For each position it reuses
 * or pools a cell, binds it to its shelf, the shared tap listener and the fragment's look, and
 * starts loading the shelf's books. When loading completes, an ItemAnimationListener fills the
 * cell with covers, and those covers take their bitmap recycler from this factory.
 */
package jp.co.sydatra.base.ebook.view.library;

import java.util.Collections;

import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;
import jp.co.sydatra.base.ebook.view.library.gesture.CurlListener;
import jp.co.sydatra.base.ebook.view.library.gesture.CurlView;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSource;
import jp.co.sydatra.base.ebook.view.library.gesture.ReleaseListener;
import jp.co.sydatra.ebook.animation.PooledAnimator;

/**
 * Supplies a shelf cell for each shelf of the library.
 */
final class ShelfItemFactory
    implements PageSource
{
    final LibraryShelfFragment shelfView;
    /**
     * Given to every cell as its listener. The bitmap recycler below is read by each
     * BookItemFactory when it binds a cover.
     */
    final CurlListener itemListener;
    final ReleaseListener bitmapRecycler;

    ShelfItemFactory(LibraryShelfFragment shelfView, CurlListener itemListener, ReleaseListener bitmapRecycler) {
        this.shelfView = shelfView;
        this.itemListener = itemListener;
        this.bitmapRecycler = bitmapRecycler;
    }

    @Override
    public final int getCount() {
        // A library state that is not yet set counts as zero shelves, so getItem then binds
        // nothing.
        return shelfView.libraryState != null?Collections.unmodifiableList(shelfView.libraryState.shelves).size():0;
    }

    @Override
    public final Object getItem(int position, Object copySource) {
        CurlView cell = (CurlView) copySource;
        if (cell == null) {
            cell = CurlView.obtain();
        }
        // Positions past the end return the cell without rebinding it or loading books.
        if (position < this.getCount()) {
            ShelfBooks shelf = (ShelfBooks) Collections.unmodifiableList(shelfView.libraryState.shelves).get(position);
            cell.tag = shelf;
            cell.listener = itemListener;
            // All cell fields are set with animation off. loadBooks runs only after release.
            PooledAnimator.obtain().active = false;
            cell.setLabelText(shelf.shelf.getName());
            cell.shadow.setLabelColor(shelfView.backgroundColor);
            cell.shadow.setPageDrawable(shelfView.backgroundDrawable);
            cell.textures = shelfView.checkmarkIcons;
            cell.pageHeight = shelf.offsetY;
            cell.pageGap = shelfView.rowSpacing;
            cell.shadow.setShadowHeight(shelfView.labelHeight);
            cell.setBackSide(shelf.dirty);
            cell.scrollTo(LibraryShelfFragment.getBookOffset(shelf, shelf.shelf.getLastBookPosition()));
            cell.setOverlay(null);
            PooledAnimator.release();
            // Loading may finish later. The listener then checks that the cell still carries this
            // shelf, because the cell may have been reused for another shelf in the meantime.
            shelf.loadBooks(new ItemAnimationListener(this, cell, shelf));
        }
        return cell;
    }

}
