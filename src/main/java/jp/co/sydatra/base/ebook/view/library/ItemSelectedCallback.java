/*
 * Slot visitor that onEditStateChanged runs over every shelf to close an inline detail; the view
 * of each visited slot must be a PageSlider.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.PageSlider;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;

/**
 * Removes the detail item from each shelf and recomputes the shelf size.
 */
final class ItemSelectedCallback implements SlotVisitor {

    final LibraryShelfFragment3 shelf;

    ItemSelectedCallback(final LibraryShelfFragment3 facade) {
        shelf = facade;
    }

    @Override
    public final boolean visit(final PageSlot slot) {
        final PageSlider scroller = (PageSlider)slot.getView();
        // / reset
        scroller.setHeaderItem(null);
        scroller.visitSlots(new ResetOffsetCallback(this));
        // updateBounds runs last, so it sees the cleared header, the zeroed extraSpace of every
        // item and the recomputed shelf length.
        LibraryShelfFragment3.updateShelfSize(shelf, scroller);
        scroller.updateBounds();
        return false;
    }
}
