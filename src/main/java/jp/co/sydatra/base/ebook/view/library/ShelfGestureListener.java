/*
 * Carries out the shelf list's drag-and-drop and scale callbacks on the library fragment. Picking
 * up a cover or a shelf lifts it to 1.1x at half opacity and enters book edit or shelf mode.
 * Dropping it restores full size and opacity. Moving a book between rows, or a row to a new place,
 * changes the library state first and then lays the rows and the shelf out again. Scale changes
 * reload bitmaps, correct the scroll offset and store the scale in preferences.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;
import jp.co.sydatra.base.ebook.view.library.gesture.AnimatedCover;
import jp.co.sydatra.base.ebook.view.library.gesture.CellContainer;
import jp.co.sydatra.base.ebook.view.library.gesture.CellItem;
import jp.co.sydatra.base.ebook.view.library.gesture.CellView;
import jp.co.sydatra.base.ebook.view.library.gesture.CurlView;
import jp.co.sydatra.base.ebook.view.library.gesture.PageTouchEvent;
import jp.co.sydatra.base.ebook.view.library.gesture.PageView;
import jp.co.sydatra.ebook.animation.Layer;
import jp.co.sydatra.ebook.animation.Matrix4;
import jp.co.sydatra.ebook.animation.PooledAnimator;

/**
 * Reacts to dragging, moving and scaling of shelves and books in the shelf list.
 */
final class ShelfGestureListener
    implements CellContainer
{
    /**
     * The fragment whose library state, scale and shelf view every callback reads or updates.
     */
    final LibraryShelfFragment shelfView;

    ShelfGestureListener(LibraryShelfFragment shelfView) {
        this.shelfView = shelfView;
    }

    /**
     * Ends the edit state and then rebuilds the shelf, running layoutShelf before setupShelfView.
     */
    @Override
    public final void clearAll() {
        shelfView.onEditStateChanged();
        shelfView.layoutShelf();
        LibraryShelfFragment.setupShelfView(shelfView);
    }

    @Override
    public final void scrollBy(float dy) {
        // The vertical delta is passed on to setScale as a scale value, and the shelf is laid
        // out again after that.
        shelfView.setScale(dy);
        shelfView.layoutShelf();
    }

    @Override
    public final void insertBetween(CellItem target, CellView source, CellView destination) {
        // Curl rows size themselves from their books in layoutRow, which swapChildren runs once
        // the book has moved; nothing is resized ahead of the move.
    }

    /**
     * Moves a shelf by removing it at the old index and inserting it at the new one. Because the
     * removal comes first, newPosition is applied to the list that is one shelf shorter. Cells
     * that are not curl rows are ignored.
     */
    @Override
    public final void layoutInGrid(CellView cell, int oldPosition, int newPosition) {
        if (cell instanceof CurlView) {
            ShelfBooks removed = shelfView.libraryState.removeShelf(oldPosition);
            shelfView.libraryState.insertShelf(removed, newPosition);
            shelfView.layoutShelf();
        }
    }

    /**
     * Called when a cover is picked up. In selection mode it only calls onEditStateChanged and
     * returns true. Items that are not touch events on covers get no lift, wiggle or mode change.
     */
    @Override
    public final boolean removeChild(CellItem item) {
        if (item instanceof PageTouchEvent) {
            if (shelfView.selectionActive) {
                shelfView.onEditStateChanged();
                return true;
            }
            PageView page = ((PageTouchEvent) item).getPage();
            if (page instanceof AnimatedCover) {
                AnimatedCover cover = (AnimatedCover) page;
                // Only a draggable library gets the 1.1x, half-opacity lift. Drag mode,
                // enterEditMode and the render request run either way.
                if (shelfView.libraryState.isReorderable()) {
                    // enlarge and fade the picked-up cover
                    Layer layer = cover.root;
                    layer.setScale(1.1f, 1.1f);
                    layer.setOpacity(0.5f);
                }
                AnimatedCover.setWiggleEnabled(true);
                shelfView.enterEditMode();
                shelfView.shelfView.requestFrame();
            }
        }
        // False only when the library can be reordered, which lets the drag go on; every other
        // case returns true.
        return !shelfView.libraryState.isReorderable();
    }

    /**
     * Called when a shelf is picked up. Smart and sorted libraries only show a toast and return
     * true. Otherwise a curl row in selection mode ends the edit state and returns true. Any other
     * cell returns false, and only curl rows get the lift and enter shelf mode.
     */
    @Override
    public final boolean removeView(CellView cellView) {
        boolean handled = true;
        if (shelfView.libraryState.smart) {
            Toast.makeText(shelfView.getActivity(), StringIds.library_error_smartbookshelf_uneditable, Toast.LENGTH_SHORT).show();
        } else if (shelfView.libraryState.sortEnabled) {
            Toast.makeText(shelfView.getActivity(), StringIds.library_error_sortedbookshelf_uneditable, Toast.LENGTH_SHORT).show();
        } else {
            if (cellView instanceof CurlView) {
                if (shelfView.selectionActive) {
                    shelfView.onEditStateChanged();
                    return handled;
                }
                // enlarge the shelf around its center and fade it
                Matrix4 transform = new Matrix4();
                float tx = shelfView.shelfView.getView().getWidth() / 2f;
                transform.setTranslation(-tx, -cellView.getSize() / 2f);
                transform.scaleColumns(1.1f, 1.1f, 1f);
                transform.translateLocal(tx, cellView.getSize() / 2f, 0f);
                Layer layer = cellView.getElement();
                layer.setTransform(transform);
                layer.setOpacity(0.5f);
                shelfView.enterShelfMode();
                shelfView.shelfView.requestFrame();
            }
            handled = false;
        }
        return handled;
    }

    @Override
    public final void relayout() {
        shelfView.onEditStateChanged();
    }

    /**
     * The position argument is the new display scale. Bitmaps are then loaded for the item width
     * that results from it.
     */
    @Override
    public final void setScrollOffset(float position) {
        shelfView.setScale(position);
        shelfView.loadBitmaps(shelfView.shelfItemWidth);
        // The offset is computed only after the new scale and item width are applied, so it
        // matches the new size. Scrolling and layout run with animation off.
        float correctedY = shelfView.getShelfOffset(shelfView.scrollPosition);
        PooledAnimator.obtain().active = false;
        shelfView.shelfView.setScrollOffset(correctedY);
        shelfView.shelfView.relayoutPages();
        PooledAnimator.release();

        PrefsStore.setFloatPreference("library_display_scale_biaxial", position);
    }

    /**
     * Dropping a cover undoes the 1.1x scale and half opacity that removeChild set.
     */
    @Override
    public final void addChild(CellItem item) {
        if (item instanceof PageTouchEvent) {
            PageView page = ((PageTouchEvent) item).getPage();
            if (page instanceof AnimatedCover) {
                Layer layer = ((AnimatedCover) page).root;
                layer.setScale(1.0f, 1.0f);
                layer.setOpacity(1.0f);
                shelfView.shelfView.requestFrame();
            }
        }
    }

    /**
     * Takes the book out of the target row's shelf at the event's from index and inserts it into
     * the source row's shelf at its to index.
     */
    @Override
    public final void swapChildren(CellItem item, CellView target, CellView source) {
        if (item instanceof PageTouchEvent) {
            PageTouchEvent event = (PageTouchEvent) item;

            ShelfBooks targetBooks = (ShelfBooks) target.getValue();
            ShelfBooks sourceBooks = (ShelfBooks) source.getValue();

            // move item over
            BookItem book = targetBooks.removeBook(event.getFromIndex());
            sourceBooks.insertBook(book, event.getToIndex());

            // The book now sits in the source row, so its change listener is rebuilt for that row
            // and the dragged cover. Both rows change their book count, so each is laid out again,
            // and then the whole shelf.
            book.changeListener = LibraryShelfFragment.createBookAction(shelfView, (CurlView) source, (AnimatedCover) event.getPage());
            LibraryShelfFragment.layoutRow(shelfView, (CurlView) target);
            LibraryShelfFragment.layoutRow(shelfView, (CurlView) source);
            shelfView.layoutShelf();
        }
        // A frame is requested even when the item is not a touch event.
        shelfView.shelfView.requestFrame();
    }

    /**
     * Dropping a shelf clears its transform and restores full opacity, undoing the lift from
     * removeView.
     */
    @Override
    public final void addView(CellView source) {
        if (source instanceof CurlView) {
            Layer layer = source.getElement();
            Matrix4 transform = null;
            layer.setTransform(transform);
            layer.setOpacity(1.0f);
            shelfView.shelfView.requestFrame();
        }
    }

}
