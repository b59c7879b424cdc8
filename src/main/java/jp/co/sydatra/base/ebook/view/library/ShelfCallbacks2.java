/*
 * Receives library events for one LibraryShelfFragment3 and turns them into presenter work. Mode
 * changes set the static drag-lock and wiggle flags shared by all sliders and items; shelf and
 * book changes recompute sizes, relayout, or both. Most handlers use shelfView without a null
 * check; only onModeReset and onRefreshRequested guard it.
 */
package jp.co.sydatra.base.ebook.view.library;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.view.library.gesture.PageItem2;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlider;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

final class ShelfCallbacks2 implements LibraryListener {

    final LibraryShelfFragment3 shelf;

    ShelfCallbacks2(final LibraryShelfFragment3 facade) {
        shelf = facade;
    }

    @Override
    public final void onEditModeEntered() {
        // Edit mode allows dragging and makes items wiggle, and the scroll position is saved on
        // entry.
        PageSlider.setDragLocked(false);
        PageItem2.setWiggleEnabled(true);
        shelf.shelfView.requestFrame();
        // / save scroll position
        shelf.saveScrollPosition();
    }

    @Override
    public final void onShelfAdded(final int invalidated) {
        // Sizes are updated before the presenter is told of the insertion at the given index, and
        // then ItemFlagSync runs over every slot.
        shelf.updateLayoutSizes();
        shelf.shelfView.onItemInserted(invalidated);

        shelf.shelfView.visitSlots(new ItemFlagSync(this));
    }

    @Override
    public final void onShelfRenamed(final ShelfBooks shelfBooks) {
        shelf.shelfView.relayoutPages();
    }

    @Override
    public final void onCheckAll(final boolean reloadAll) {
        // no-op
    }

    @Override
    public final void onShelfModeEntered() {
        // Shelf mode locks dragging and stops the wiggle.
        PageSlider.setDragLocked(true);
        PageItem2.setWiggleEnabled(false);
        shelf.shelfView.requestFrame();
    }

    @Override
    public final void onModeReset() {
        PageSlider.setDragLocked(false);
        PageItem2.setWiggleEnabled(false);
        if (shelf.shelfView != null) {
            // Every shelf loses its selection, highlight and header before a frame is requested.
            shelf.shelfView.visitSlots(new SelectAllCallback(this));

            shelf.shelfView.requestFrame();
        }
    }

    @Override
    public final void onRefreshRequested() {
        if (shelf.shelfView != null) {
            shelf.shelfView.visitSlots(new ItemInitListener(this));

            shelf.shelfView.relayoutPages();
        }
    }

    @Override
    public final void onBooksDeleted() {
        shelf.shelfView.relayoutPages();
    }

    /**
     * This no-argument overload refreshes the whole fragment instead of inserting one slot.
     */
    @Override
    public final void onShelfAdded() {
        shelf.refresh();
    }

    @Override
    public final void onBookPositionChanged() {
        shelf.shelfView.relayoutPages();
    }

    @Override
    public final void onShelvesDeleted() {
        final ArrayList<Integer> removedIndices = new ArrayList<Integer>();
        shelf.shelfView.visitSlots(new SelectedIndexCollector(this, removedIndices));

        // each removal shifts the following indices down by one
        int offset = 0;
        // With indices collected in ascending order, e.g. 1 and 3, the removals hit slot 1 and
        // then slot 3 - 1 = 2.
        for (final Integer index : removedIndices) {
            shelf.shelfView.onItemRemoved(index + offset);
            offset--;
        }

        // Sizes are recomputed only after all removals, and then the pages relayout.
        shelf.updateLayoutSizes();

        shelf.shelfView.relayoutPages();
    }

    @Override
    public final void onShelfPositionChanged() {
        shelf.updateLayoutSizes();

        shelf.shelfView.relayoutPages();
    }
}
