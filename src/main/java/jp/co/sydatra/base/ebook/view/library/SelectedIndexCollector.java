/*
 * Gathers the slot indexes of shelves whose ShelfBooks is marked dirty. Each visit casts the slot
 * view to a PageSlider and reads the ShelfBooks in its tag. When dirty is set, it appends the slot
 * index to the caller's list.
 */
package jp.co.sydatra.base.ebook.view.library;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.view.library.gesture.PageSlider;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.PageView;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

final class SelectedIndexCollector implements SlotVisitor {

    SelectedIndexCollector(ShelfCallbacks2 shelfcallbacks, ArrayList selectedindexes)
    {
        this.shelf = shelfcallbacks;
        this.selectedIndexes = selectedindexes;
    }

    @Override
    public final boolean visit(PageSlot pageslot)
    {
        PageView pageview = pageslot.getView();
        PageSlider pageslider = (PageSlider) pageview;
        // Indexes are boxed and appended in visit order. The list is not cleared first, so a
        // reused list keeps its earlier entries. Example: dirty shelves at slots 0 and 3 add [0,
        // 3].
        if(((ShelfBooks) pageslider.tag).dirty)
            selectedIndexes.add(Integer.valueOf(pageslot.getIndex()));
        return false;
    }

    final ShelfCallbacks2 shelf;
    final ArrayList selectedIndexes;
}
