/*
 * Slot visitor that ItemSelectedCallback runs over one shelf's items. It sets each item's
 * extraSpace back to 0, removing the room toggleBookDetail reserved below a tapped book.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.PageItem2;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;

final class ResetOffsetCallback implements SlotVisitor {

    final ItemSelectedCallback callback;

    ResetOffsetCallback(final ItemSelectedCallback itemSelectedCallback) {
        callback = itemSelectedCallback;
    }

    @Override
    public final boolean visit(final PageSlot slot) {
        final PageItem2 item = (PageItem2)slot.getView();
        item.extraSpace = 0f;
        return false;
    }
}
