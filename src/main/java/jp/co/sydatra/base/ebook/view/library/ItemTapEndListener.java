/*
 * Inner stage started by ItemSelectListener. For every book item in a slider it compares the book
 * id with the fragment's lastBookId, reached through parent.parent.shelf. It clears the active
 * flag on each item that does not match.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.PageItem2;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.PageView;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class ItemTapEndListener implements SlotVisitor {

    ItemTapEndListener(ItemSelectListener itemselectlistener)
    {
        parent = itemselectlistener;
    }

    @Override
    public final boolean visit(PageSlot pageslot)
    {
        PageView pageview = pageslot.getView();
        PageItem2 pageitem = (PageItem2) pageview;
        BookItem bookitem = (BookItem) pageitem.tag;
        int i = bookitem.book.getBookId();
        // ShelfEventListener.onTransition sets lastBookId and marks the tapped item active just
        // before this walk. Matching items are left untouched. Example: with lastBookId 7, book 7
        // keeps active while books 3 and 9 are cleared.
        int j = parent.parent.shelf.lastBookId;
        // Only the most recently tapped book stays active
        if(i != j)
        {
            PageView pageview1 = pageslot.getView();
            PageItem2 pageitem1 = (PageItem2) pageview1;
            pageitem1.active = false;
        }
        return false;
    }

    final ItemSelectListener parent;
}
