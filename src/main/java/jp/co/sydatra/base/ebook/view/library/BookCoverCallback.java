/*
 * Handles the report that a shelf's books have loaded. If the slider row still shows the same
 * shelf, it resizes the row through the fragment and installs a BookInfoAdapter that reads this
 * shelf's books. It then points the page strip at the slider's selection adapter.
 */
package jp.co.sydatra.base.ebook.view.library;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlider;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

final class BookCoverCallback extends NoOpListener {
    final PageSlider data;
    final BookItemAdapter adapter;

    BookCoverCallback(BookItemAdapter bookItemAdapter, PageSlider lightPageSlider, ShelfBooks shelfBooks) {
        adapter = bookItemAdapter;
        data = lightPageSlider;
        book = shelfBooks;
    }

    final ShelfBooks book;

    @Override
    public final void notifyStartedEvent(Object value, EventObject eventobject) {
        // BookItemAdapter.getItem can rebind a reused slider to another shelf, so a callback
        // created for an older shelf does nothing here.
        if (data.tag == book) {
            LibraryShelfFragment3.updateShelfSize(adapter.libraryFragment, data);
            data.adapter = new BookInfoAdapter(this);
            data.pageStrip.setSource(data.selectionAdapter);
            // Bounds are refreshed only when a value was delivered; a null value skips it.
            if (value != null) {
                data.updateBounds();
            }
        }
    }
}
