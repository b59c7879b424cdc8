/*
 * Copies each shelf's dirty flag from the data model onto its slider's highlight, so the visible
 * highlight matches the ShelfBooks state.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.PageSlider;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

final class ItemFlagSync implements SlotVisitor {

    ItemFlagSync(ShelfCallbacks2 shelfcallbacks)
    {
        shelf = shelfcallbacks;
    }

    @Override
    public final boolean visit(PageSlot pageslot)
    {
        Object obj = pageslot.getView();
        PageSlider pageslider = (PageSlider) obj;
        // The slider's tag must hold a ShelfBooks, otherwise this cast throws ClassCastException.
        boolean flag = ((ShelfBooks) pageslider.tag).dirty;
        pageslider.setHighlight(flag);
        // Returns false for each slot, unlike the tap visitors, which return true once they hit
        // their target.
        return false;
    }

    final ShelfCallbacks2 shelf;
}
