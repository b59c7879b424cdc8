/*
 * Inner stage of a tap replay started by ItemTapListener. Once the outer visitor has found the
 * slider, this walks its item slots until an index equals parent.slot. It then either activates
 * that book or toggles its detail. It returns true on the match and false for every other slot.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.PageItem2;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlider;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.PageView;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;

final class ItemTapFollowListener implements SlotVisitor {

    ItemTapFollowListener(ItemTapListener itemtaplistener, PageSlider pageslider)
    {
        parent = itemtaplistener;
        // This is the slider matched by the outer visitor, later passed to the download callback
        // or the detail toggle.
        item = pageslider;
    }

    @Override
    public final boolean visit(PageSlot pageslot)
    {
        if(pageslot.getIndex() == parent.slot)
        {
            PageView pageview = pageslot.getView();
            PageItem2 pageitem = (PageItem2) pageview;
            // In landscape the book is marked active, remembered by id and bound to this slider.
            // Otherwise the book detail is toggled instead.
            if(parent.shelf.landscape)
            {
                pageitem.active = true;
                // The id comes from the BookItem given to ItemTapListener, not from the item's own
                // tag.
                parent.shelf.lastBookId = parent.book.book.getBookId();
                // Gives the book a change listener built for this slider and item, replacing any
                // earlier one.
                parent.book.changeListener = LibraryShelfFragment3.createItemDownloadCallback(parent.shelf, item, pageitem);
            } else
            {
                LibraryShelfFragment3.toggleBookDetail(parent.shelf, item, pageitem);
            }
            return true;
        } else
        {
            return false;
        }
    }

    final ItemTapListener parent;
    final PageSlider item;
}
