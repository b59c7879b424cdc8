/*
 * Slot visitor that SelectAllCallback runs over the items of one shelf: the view of each visited
 * slot must be a PageItem2, and it is set back to unflipped. Every visit returns false.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.PageItem2;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;

final class DeselectItemCallback implements SlotVisitor {

    final SelectAllCallback callback;

    DeselectItemCallback(final SelectAllCallback listener) {
        callback = listener;
    }

    @Override
    public final boolean visit(final PageSlot slot) {
        final PageItem2 item = (PageItem2)slot.getView();
        item.setFlipped(false);
        return false;
    }
}
