package jp.co.sydatra.base.ebook.view.library;

import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.view.library.gesture.CellContainer;
import jp.co.sydatra.base.ebook.view.library.gesture.CellItem;
import jp.co.sydatra.base.ebook.view.library.gesture.CellView;
import jp.co.sydatra.base.ebook.view.library.gesture.PageHit;
import jp.co.sydatra.base.ebook.view.library.gesture.PageItem2;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlider;
import jp.co.sydatra.base.ebook.view.library.gesture.PageView;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;
import jp.co.sydatra.ebook.animation.Layer;
import jp.co.sydatra.ebook.animation.Matrix4;

/**
 * Reacts to scrolling, dragging and moving of shelves and books in the list shelf. The list has no
 * zoom, so pinch progress and its end change nothing.
 */
final class ShelfScrollListener implements CellContainer {
    final LibraryShelfFragment3 fragment;

    ShelfScrollListener(LibraryShelfFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void clearAll() {
        fragment.onEditStateChanged();
        LibraryShelfFragment3.setUpShelf(fragment);
    }

    @Override
    public final void scrollBy(float offset) {
        // no zoom in the list shelf
    }

    @Override
    public final void setScrollOffset(float value) {
        // no zoom in the list shelf
    }

    @Override
    public final void relayout() {
        // A scroll or drag start closes the open detail.
        fragment.onEditStateChanged();
    }

    @Override
    public final void insertBetween(CellItem cellitem, CellView cellview, CellView cellview1) {
        if(cellitem instanceof PageHit)
        {
            // Every base height is first reset from its shelf's offsetY. A move between two
            // different shelves then recomputes both from their book counts after the move.
            fragment.updateLayoutSizes();
            fragment.shelfView.visitSlots(new ItemRefreshListener(this));
            if(cellview != cellview1)
            {
                // The source shelf loses one book and the target shelf gains one
                ShelfBooks shelfbooks = (ShelfBooks) cellview.getValue();
                CellView cellview2 = cellview;
                // Each book takes thumbWidth + 2*bookSpacingScale + 8. With thumbWidth 60,
                // bookSpacingScale 4 and 3 books before the move, i is 2, so f = 2*76 +
                // shelfPaddingLeft = 152 + padding. An emptied shelf gets twice the left padding.
                int i = shelfbooks.shelf.getBookCount() - 1;
                float f;
                if(i == 0)
                    f = fragment.shelfPaddingLeft * 2.0F;
                else
                    f = (float)i * (fragment.thumbWidth + fragment.bookSpacingScale * 2.0F + 8F) + fragment.shelfPaddingLeft;
                PageSlider pageslider = (PageSlider) cellview2;
                pageslider.baseHeight = f;
                ShelfBooks shelfbooks1 = (ShelfBooks) cellview1.getValue();
                CellView cellview3 = cellview1;
                // The target shelf is sized for one more book than it holds now.
                int j = shelfbooks1.shelf.getBookCount() + 1;
                float f1;
                if(j == 0)
                    f1 = fragment.shelfPaddingLeft * 2.0F;
                else
                    f1 = (float)j * (fragment.thumbWidth + fragment.bookSpacingScale * 2.0F + 8F) + fragment.shelfPaddingLeft;
                PageSlider pageslider1 = (PageSlider) cellview3;
                pageslider1.baseHeight = f1;
            }
        }
    }

    @Override
    public final void layoutInGrid(CellView view, int start, int end) {
        // Only shelves are reordered. The end index applies to the list after the shelf has been
        // removed.
        if (view instanceof PageSlider) {
            ShelfBooks shelf = fragment.libraryState.removeShelf(start);
            fragment.libraryState.insertShelf(shelf, end);
            fragment.updateLayoutSizes();
        }
    }

    @Override
    public final boolean removeChild(CellItem item) {
        if (item instanceof PageHit) {
            // An open detail consumes the press instead of starting a drag.
            if (fragment.selectionChanged) {
                fragment.onEditStateChanged();
                return true;
            }
            PageView page = ((PageHit) item).getItem();
            if (page instanceof PageItem2) {
                // The book is only shown lifted when the library can be reordered.
                if (fragment.libraryState.isReorderable()) {
                    Layer layer = page.getElement();
                    layer.setScale(1.1f, 1.1f);
                    layer.setOpacity(0.5f);
                }
                fragment.enterEditMode();
                fragment.shelfView.requestFrame();
            }
        }
        // True when reordering is not allowed, for example on a smart or sorted library.
        return !fragment.libraryState.isReorderable();
    }

    @Override
    public final boolean removeView(CellView view) {
        // Smart and sorted libraries only show a toast and keep the shelf in place.
        if (fragment.libraryState.smart) {
            Toast.makeText(fragment.getActivity(), StringIds.library_error_smartbookshelf_uneditable, Toast.LENGTH_SHORT).show();
            return true;
        } else if (fragment.libraryState.sortEnabled) {
            Toast.makeText(fragment.getActivity(), StringIds.library_error_sortedbookshelf_uneditable, Toast.LENGTH_SHORT).show();
            return true;
        }
        if (view instanceof PageSlider) {
            if (fragment.selectionChanged) {
                fragment.onEditStateChanged();
                return true;
            }
            // Enlarges the shelf by 1.1 around the middle of the view width and half its length,
            // and fades it.
            float pivotX = fragment.shelfView.getView().getWidth() / 2f;
            Matrix4 transform = new Matrix4();
            transform.setTranslation(-pivotX, -view.getSize() / 2f);
            transform.scaleColumns(1.1f, 1.1f, 1f);
            transform.translateLocal(pivotX, view.getSize() / 2f, 0f);
            Layer layer = view.getElement();
            layer.setTransform(transform);
            layer.setOpacity(0.5f);
            fragment.enterShelfMode();
            fragment.shelfView.requestFrame();
        }
        return false;
    }

    @Override
    public final void addChild(CellItem item) {
        if (item instanceof PageHit) {
            PageView page = ((PageHit) item).getItem();
            if (page instanceof PageItem2) {
                // Undoes the lift of removeChild.
                Layer layer = page.getElement();
                layer.setScale(1f, 1f);
                layer.setOpacity(1f);
                fragment.shelfView.requestFrame();
            }
        }
    }

    @Override
    public final void addView(CellView view) {
        if (view instanceof PageSlider) {
            // Undoes the lift of removeView.
            Layer layer = view.getElement();
            layer.setTransform(null);
            layer.setOpacity(1f);
            fragment.shelfView.requestFrame();
        }
    }

    @Override
    public final void swapChildren(CellItem item, CellView start, CellView end) {
        if (item instanceof PageHit) {
            PageHit hit = (PageHit) item;
            ShelfBooks startShelf = (ShelfBooks) start.getValue();
            ShelfBooks endShelf = (ShelfBooks) end.getValue();
            // The book leaves the start shelf at its old index and enters the end shelf where it
            // was dropped. Its change listener is rebound to the shelf that now shows it.
            BookItem book = startShelf.removeBook(hit.getFromIndex());
            endShelf.insertBook(book, hit.getToIndex());
            book.changeListener = LibraryShelfFragment3.createItemDownloadCallback(fragment, (PageSlider) end, (PageItem2) hit.getItem());
            LibraryShelfFragment3.updateShelfSize(fragment, (PageSlider) start);
            LibraryShelfFragment3.updateShelfSize(fragment, (PageSlider) end);
            fragment.updateLayoutSizes();
        }
        // Bounds are updated and redrawn even when the item is not a page.
        fragment.shelfView.relayoutPages();
        fragment.shelfView.requestFrame();
    }
}
