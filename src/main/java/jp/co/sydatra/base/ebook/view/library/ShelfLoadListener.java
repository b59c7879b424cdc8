/*
 * Slot visitor that onEditStateChanged runs to close an open details panel and lay a shelf page
 * out again. For each page it removes the header and resets every cover's offset through
 * ResetPositionListener. When the page has a shelf and the fragment has a view, it recomputes the
 * fragment's shared columns value, each book's cell size and position, and the shelf height, which
 * becomes the page's contentSize. layoutPages runs even for a page without a shelf.
 */
package jp.co.sydatra.base.ebook.view.library;

import java.util.Collections;
import java.util.Iterator;

import jp.co.sydatra.base.ebook.view.library.gesture.FlowLayout;
import jp.co.sydatra.base.ebook.view.library.gesture.PageLayout;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

final class ShelfLoadListener implements SlotVisitor
{
	final LibraryShelfFragment2 owner;
	
	ShelfLoadListener(LibraryShelfFragment2 f)
	{
		owner = f;
	}
	
    public final boolean visit(PageSlot slot)
    {
        PageLayout shelf = (PageLayout)slot.getView();
        shelf.setHeader(null);
        shelf.visitPages(new ResetPositionListener(this));
        ShelfBooks shelfBooks = (ShelfBooks)shelf.tag;
        if(shelfBooks != null && owner.getView() != null)
        {
        	owner.columns = FlowLayout.computeColumns(owner.cellWidth, owner.cellPadding * 2.0F, owner.getView().getWidth());
            int posY = 0;
            int posX = 0;
            int bookIndex = 0;
            for(Iterator iterator = Collections.unmodifiableList(shelfBooks.books).iterator(); iterator.hasNext();)
            {
                BookItem bookItem = (BookItem)iterator.next();
                bookItem.positionX = owner.cellWidth;
                bookItem.positionY = owner.cellHeight;
                // Positions follow layoutShelves, except that the shelf's stored top scrollY
                // replaces the running total. width takes the absolute y and height the x within
                // the row; with 3 columns and a 100-wide cell with padding 10, x runs 0, 120, 240.
                bookItem.width = (float)posY + shelfBooks.scrollY;
                bookItem.height = posX;
                posX = (int)((float)posX + (bookItem.positionX + owner.cellPadding * 2.0F));
                bookIndex++;
                if(bookIndex % owner.columns == 0)
                {
                    posY = (int)((float)posY + (owner.cellHeight + owner.cellPadding * 2.0F));
                    posX = 0;
                }
            }

            int shelfRows = Math.max(0, shelfBooks.shelf.getBookCount() - 1) / owner.columns + 1;
            shelfBooks.scrollX = owner.getView().getWidth();
            shelfBooks.offsetY = (float)shelfRows * (owner.cellHeight + owner.cellPadding * 2.0F) + 30F + owner.topOffset;
            shelf.contentSize = shelfBooks.offsetY;
        }
        shelf.layoutPages();
        return false;
    }
}
