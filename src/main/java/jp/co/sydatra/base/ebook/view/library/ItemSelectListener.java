/*
 * Outer stage of a two-level walk over the shelf. For every slider slot it runs an
 * ItemTapEndListener across that slider's item slots, which clears active on each book except the
 * last tapped one.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.PageSlider;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.PageView;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;

final class ItemSelectListener implements SlotVisitor {

    ItemSelectListener(ShelfEventListener shelfeventlistener)
    {
        parent = shelfeventlistener;
    }

    @Override
    public final boolean visit(PageSlot pageslot)
    {
        PageView pageview = pageslot.getView();
        PageSlider pageslider = (PageSlider) pageview;
        // The nested visitor reaches the fragment through this.parent.shelf, so parent must not be
        // null.
        pageslider.visitSlots(new ItemTapEndListener(this));
        return false;
    }

    final ShelfEventListener parent;
}
