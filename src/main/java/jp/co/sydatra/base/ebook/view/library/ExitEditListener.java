/*
 * Page-slot visitor that ShelfActionCallback.onModeReset passes to visitSlots. For each shelf page
 * it unflips every cover through ClearSelectionListener, unflips the page itself and removes its
 * header panel.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.PageLayout;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;

final class ExitEditListener implements SlotVisitor
{
    final ShelfActionCallback owner;

    ExitEditListener(ShelfActionCallback f)
    {
        owner = f;
    }

    public final boolean visit(PageSlot slot)
    {
        PageLayout shelf = (PageLayout)slot.getView();
        shelf.visitPages(new ClearSelectionListener(this));
        shelf.setFlipped(false);
        shelf.setHeader(null);
        return false;
    }
}
