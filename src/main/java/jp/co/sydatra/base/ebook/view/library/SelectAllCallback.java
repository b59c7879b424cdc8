/*
 * Slot visitor that onModeReset runs over every shelf: each slot's view must be a PageSlider. It
 * unflips the shelf's books through DeselectItemCallback, then clears the shelf's highlight and
 * header item.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.PageSlider;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;

final class SelectAllCallback implements SlotVisitor {

    final ShelfCallbacks2 callback;

    SelectAllCallback(final ShelfCallbacks2 listener) {
        callback = listener;
    }

    @Override
    public final boolean visit(final PageSlot slot) {
        final PageSlider scroller = (PageSlider)slot.getView();
        scroller.visitSlots(new DeselectItemCallback(this));
        scroller.setHighlight(false);
        scroller.setHeaderItem(null);
        return false;
    }
}
