package jp.co.sydatra.base.ebook.view.library;

import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.view.library.gesture.CellContainer;
import jp.co.sydatra.base.ebook.view.library.gesture.CellItem;
import jp.co.sydatra.base.ebook.view.library.gesture.CellView;
import jp.co.sydatra.base.ebook.view.library.gesture.PageHit;
import jp.co.sydatra.base.ebook.view.library.gesture.PageItem;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlider;
import jp.co.sydatra.base.ebook.view.library.gesture.PageView;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

/**
 * CellContainer callbacks for drag and edit gestures on the shelf view. All state changes go
 * through the fragment.
 */
final class ShelfGestureListener implements CellContainer {

    ShelfGestureListener(LibraryShelfFragment libraryshelffragment)
    {
        shelf = libraryshelffragment;
    }

    @Override
    public final void addChild(CellItem cellitem)
    {
        // Restores full opacity on a book view, undoing the 0.5 that removeChild sets on
        // reorderable libraries.
        if(cellitem instanceof PageHit)
        {
            PageHit pagehit = (PageHit) cellitem;
            PageView pageview = pagehit.getItem();
            if(pageview instanceof PageItem)
            {
                PageItem pageitem = (PageItem) pageview;
                pageitem.drawNode.setOpacity(1.0F);
                shelf.shelfView.invalidate();
            }
        }
    }

    @Override
    public final void addView(CellView cellview)
    {
        if(cellview instanceof PageSlider)
        {
            shelf.shelfView.invalidate();
        }
    }

    @Override
    public final void clearAll()
    {
        shelf.onEditStateChanged();
        shelf.refreshShelfLayout();
        shelf.updateLayoutSizes();
    }

    @Override
    public final boolean removeChild(CellItem cellitem)
    {
        if(cellitem instanceof PageHit)
        {
            // A changed selection only refreshes the edit state and returns true, before any drag
            // setup.
            if(shelf.selectionChanged)
            {
                shelf.onEditStateChanged();
                return true;
            }
            PageHit pagehit = (PageHit) cellitem;
            PageView pageview = pagehit.getItem();
            if(pageview instanceof PageItem)
            {
                // When AppConfig.locked is set, returns true without entering edit mode.
                if(AppConfig.locked)
                    return true;
                PageItem pageitem1 = (PageItem) pageview;
                pageitem1.extraSpace = 0.0F;
                if(shelf.libraryState.isReorderable())
                    pageitem1.drawNode.setOpacity(0.5F);
                PageItem.setWiggleEnabled(true);
                shelf.enterEditMode();
                shelf.shelfView.invalidate();
            }
        }
        // Returns false only when the library is reorderable and neither early exit was taken.
        return !shelf.libraryState.isReorderable();
    }

    @Override
    public final boolean removeView(CellView cellview)
    {
        // Smart shelves are checked before sorted ones, and each shows a toast. A locked config
        // blocks shelf mode silently. Always returns true.
        if(shelf.libraryState.smart)
        {
            Toast toast = Toast.makeText(shelf.getActivity(), StringIds.library_error_smartbookshelf_uneditable, 0);
            toast.show();
        } else
        if(shelf.libraryState.sortEnabled)
        {
            Toast toast1 = Toast.makeText(shelf.getActivity(), StringIds.library_error_sortedbookshelf_uneditable, 0);
            toast1.show();
        } else
        if(!AppConfig.locked)
            shelf.enterShelfMode();
        return true;
    }

    @Override
    public final void insertBetween(CellItem cellitem, CellView cellview, CellView cellview1)
    {
        if(cellitem instanceof PageHit)
        {
            // Every base height is first reset from its shelf's offsetY. A move between two
            // different shelves then recomputes both from their book counts after the move.
            shelf.updateLayoutSizes();
            shelf.shelfView.forEachSlot(new ItemRefreshListener(this));
            if(cellview != cellview1)
            {
                // The source shelf loses one book and the target shelf gains one
                ShelfBooks shelfbooks = (ShelfBooks) cellview.getTag();
                CellView cellview2 = cellview;
                // Each book takes thumbWidth + 2*bookSpacingScale + 8. With thumbWidth 60,
                // bookSpacingScale 4 and 3 books before the move, i is 2, so f = 2*76 +
                // shelfPaddingLeft = 152 + padding. An emptied shelf gets twice the left padding.
                int i = shelfbooks.shelf.getBookCount() - 1;
                float f;
                if(i == 0)
                    f = shelf.shelfPaddingLeft * 2.0F;
                else
                    f = (float)i * (shelf.thumbWidth + shelf.bookSpacingScale * 2.0F + 8F) + shelf.shelfPaddingLeft;
                PageSlider pageslider = (PageSlider) cellview2;
                pageslider.baseHeight = f;
                ShelfBooks shelfbooks1 = (ShelfBooks) cellview1.getTag();
                CellView cellview3 = cellview1;
                // The target shelf is sized for one more book than it holds now.
                int j = shelfbooks1.shelf.getBookCount() + 1;
                float f1;
                if(j == 0)
                    f1 = shelf.shelfPaddingLeft * 2.0F;
                else
                    f1 = (float)j * (shelf.thumbWidth + shelf.bookSpacingScale * 2.0F + 8F) + shelf.shelfPaddingLeft;
                PageSlider pageslider1 = (PageSlider) cellview3;
                pageslider1.baseHeight = f1;
            }
        }
    }

    @Override
    public final void layoutInGrid(CellView cellview, int i, int j)
    {
        if(cellview instanceof PageSlider)
        {
            // Removing before inserting means j is applied to the list that no longer holds the
            // moved shelf.
            ShelfBooks shelfbooks = shelf.libraryState.removeShelf(i);
            shelf.libraryState.insertShelf(shelfbooks, j);
            shelf.updateLayoutSizes();
        }
    }

    @Override
    public final void relayout()
    {
        shelf.onEditStateChanged();
    }

    /**
     * Scroll callbacks have no effect on the shelf.
     */
    @Override
    public final void scrollBy(float f)
    {
    }

    @Override
    public final void setScrollOffset(float f)
    {
    }

    @Override
    public final void swapChildren(CellItem cellitem, CellView cellview, CellView cellview1)
    {
        if(cellitem instanceof PageHit)
        {
            PageHit pagehit = (PageHit) cellitem;
            ShelfBooks shelfbooks = (ShelfBooks) cellview.getTag();
            ShelfBooks shelfbooks1 = (ShelfBooks) cellview1.getTag();
            // The book leaves the source at getIndex() and enters the target at getOldIndex(). Its
            // change listener is bound to the cellview slider.
            BookItem bookitem = shelfbooks.removeBook(pagehit.getIndex());
            shelfbooks1.insertBook(bookitem, pagehit.getOldIndex());
            LibraryShelfFragment libraryshelffragment = shelf;
            PageSlider pageslider = (PageSlider) cellview;
            PageView pageview = pagehit.getItem();
            PageItem pageitem = (PageItem) pageview;
            bookitem.changeListener = libraryshelffragment.createChangeListener(pageslider, pageitem);
            shelf.updateCellLayout((PageSlider) cellview);
            shelf.updateCellLayout((PageSlider) cellview1);
            shelf.updateLayoutSizes();
        }
        // The view refresh and redraw run even when cellitem is not a PageHit.
        shelf.shelfView.refreshBooks();
        shelf.shelfView.invalidate();
    }

    final LibraryShelfFragment shelf;
}
