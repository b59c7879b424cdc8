/*
 * Clears the flipped state of each book item inside one shelf slider. ItemInitListener creates one
 * of these per slider and passes it to visitSlots, where visit casts each slot's view to
 * PageItem2.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.PageItem2;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.PageView;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;

final class ItemDisableListener implements SlotVisitor {

    ItemDisableListener(ItemInitListener itemlistener)
    {
        this.parent = itemlistener;
    }

    @Override
    public final boolean visit(PageSlot slot)
    {
        PageView item = slot.getView();
        PageItem2 pageitem = (PageItem2) item;
        pageitem.setFlipped(false);
        return false;
    }

    final ItemInitListener parent;
}
