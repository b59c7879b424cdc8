package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.PageLayout;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;

/**
 * Used when a drag ends. It applies the same page resets as ExitEditListener, but installs
 * UnflipVisitor as the per-cover visitor.
 */
final class EnterEditListener implements SlotVisitor
{
    final ShelfActionCallback owner;

    EnterEditListener(ShelfActionCallback f)
    {
        owner = f;
    }

    public final boolean visit(PageSlot slot)
    {
        PageLayout shelf = (PageLayout)slot.getView();
        shelf.visitPages(new UnflipVisitor(this));
        shelf.setFlipped(false);
        shelf.setHeader(null);
        return false;
    }
}
