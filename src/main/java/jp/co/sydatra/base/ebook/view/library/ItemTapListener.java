/*
 * Replays a tap on a known shelf position and item slot. visit scans the shelf's slider slots
 * until the index equals position and refreshes that slider's bounds. It then hands off to
 * ItemTapFollowListener, which acts on the item at index slot. The fragment, both indexes and the
 * BookItem are fixed at construction.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.PageSlider;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.PageView;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.ebook.animation.PooledAnimator;

final class ItemTapListener implements SlotVisitor {

    ItemTapListener(LibraryShelfFragment3 libraryshelffragment, int i, int j, BookItem bookitem)
    {
        shelf = libraryshelffragment;
        position = i;
        slot = j;
        book = bookitem;
    }

    @Override
    public final boolean visit(PageSlot pageslot)
    {
        PageView pageview = pageslot.getView();
        PageSlider pageslider = (PageSlider) pageview;
        boolean flag = false;
        if(pageslot.getIndex() == position)
        {
            // The pooled animator's active flag is cleared while updateBounds runs, and release is
            // called right after, before the item walk starts.
            PooledAnimator pooledanimator = PooledAnimator.obtain();
            pooledanimator.active = false;
            pageslider.updateBounds();
            PooledAnimator.release();
            pageslider.visitSlots(new ItemTapFollowListener(this, pageslider));
            flag = true;
        }
        // Returns true only for the matched slider and false for all the others.
        return flag;
    }

    final LibraryShelfFragment3 shelf;
    final int position;
    final int slot;
    final BookItem book;
}
