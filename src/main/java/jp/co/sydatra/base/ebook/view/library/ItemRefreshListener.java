/*
 * Pushes each shelf's vertical offset from the data model into its slider. visit reads offsetY
 * from the ShelfBooks in the slider's tag and writes it to baseHeight. The ShelfScrollListener
 * that creates it is kept as parent.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.PageSlider;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.PageView;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

final class ItemRefreshListener implements SlotVisitor {

    ItemRefreshListener(ShelfScrollListener shelfgesturelistener)
    {
        parent = shelfgesturelistener;
    }

    @Override
    public final boolean visit(PageSlot pageslot)
    {
        PageView pageview = pageslot.getView();
        PageSlider pageslider = (PageSlider) pageview;
        // The value is copied as is, without scaling: an offsetY of 120.0 becomes a baseHeight of
        // 120.0.
        float f = ((ShelfBooks) pageslider.tag).offsetY;
        pageslider.baseHeight = f;
        return false;
    }

    final ShelfScrollListener parent;
}
