package jp.co.sydatra.base.ebook.view.library;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.view.library.gesture.AnimatedCover;
import jp.co.sydatra.base.ebook.view.library.gesture.CurlView;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

/**
 * Routes shelf events from library state to the fragment's presenter. Most handlers end with
 * update, relayout or redraw.
 */
class ShelfCallbacks implements LibraryListener {

  LibraryShelfFragment fragment;

  ShelfCallbacks(final LibraryShelfFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onEditModeEntered() {
    // Entering edit mode unlocks touch and starts the cover wiggle. onShelfModeEntered reverses both.
    CurlView.setTouchLocked(false);
    AnimatedCover.setWiggleEnabled(true);
    // Only a new frame: a cover picked up from its row enters edit mode in mid-gesture, and laying
    // the rows out anew would recycle the row it is being taken from.
    this.fragment.shelfView.requestFrame();
    this.fragment.saveScrollState();
  }

  @Override
  public void onShelfAdded(final int index) {
    // Layout runs before onItemInserted, so the index applies to fresh row positions.
    this.fragment.layoutShelf();
    this.fragment.shelfView.onItemInserted(index);
    this.fragment.shelfView.visitSlots(new RefreshSelectionCallback(this));
    this.fragment.onEditModeChanged();
  }

  @Override
  public void onShelfRenamed(final ShelfBooks slot) {
    this.fragment.shelfView.visitSlots(new SetBookNameCallback(this, slot));
    this.fragment.shelfView.relayoutPages();
  }

  @Override
  public void onCheckAll(final boolean backCover) {
    this.fragment.shelfView.visitSlots(new ApplyBookCallback(this, backCover));
    this.fragment.shelfView.relayoutPages();
  }

  @Override
  public void onShelfModeEntered() {
    CurlView.setTouchLocked(true);
    AnimatedCover.setWiggleEnabled(false);
    this.fragment.shelfView.relayoutPages();
    this.fragment.saveScrollState();
  }

  @Override
  public void onModeReset() {
    CurlView.setTouchLocked(false);
    AnimatedCover.setWiggleEnabled(false);
    // Guards against a missing presenter, unlike most other handlers here.
    if (null != this.fragment.shelfView) {
      this.fragment.shelfView.visitSlots(new ResetSelectionCallback(this));
      this.fragment.shelfView.updatePageBounds();
    }
  }

  @Override
  public void onRefreshRequested() {
    if (null == this.fragment.shelfView) {
      return;
    }
    this.fragment.shelfView.visitSlots(new ResetSelectionAllCallback(this));
    this.fragment.shelfView.relayoutPages();
  }

  @Override
  public void onBooksDeleted() {
    this.fragment.shelfView.requestFrame();
  }

  @Override
  public void onShelfAdded() {
    this.fragment.refresh();
  }

  @Override
  public void onBookPositionChanged() {
    this.fragment.shelfView.requestFrame();
  }

  @Override
  public void onShelvesDeleted() {
    final ArrayList<Integer> indices = new ArrayList<Integer>();
    this.fragment.shelfView.visitSlots(new CollectSelectedCallback(this, indices));
    // each removal shifts the following pages down by one
    int removed = 0;
    for (final int index : indices) {
      this.fragment.shelfView.onItemRemoved(index + removed);
      --removed;
    }
    // Rows are laid out again after removal so the remaining shelves close the gaps.
    this.fragment.layoutShelf();
    this.fragment.shelfView.requestFrame();
  }

  @Override
  public void onShelfPositionChanged() {
    this.fragment.layoutShelf();
    this.fragment.shelfView.requestFrame();
  }

}
