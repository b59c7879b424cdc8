/*
 * Resets each shelf slider to a neutral state. visit first clears the flip on every item inside
 * the slider through a nested ItemDisableListener, then removes the slider highlight and its
 * header item.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.PageSlider;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.PageView;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;

final class ItemInitListener implements SlotVisitor {

    ItemInitListener(ShelfCallbacks2 shelfcallbacks)
    {
        this.shelf = shelfcallbacks;
    }

    @Override
    public final boolean visit(PageSlot slot)
    {
        PageView item = slot.getView();
        PageSlider pageslider = (PageSlider) item;
        // Items are reset before the slider itself, and the nested visitor gets this instance as
        // its parent.
        pageslider.visitSlots(new ItemDisableListener(this));
        pageslider.setHighlight(false);
        pageslider.setHeaderItem(null);
        return false;
    }

    final ShelfCallbacks2 shelf;
}
