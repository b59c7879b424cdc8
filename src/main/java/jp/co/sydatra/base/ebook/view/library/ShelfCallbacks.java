package jp.co.sydatra.base.ebook.view.library;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.view.library.gesture.AnimatedCover;
import jp.co.sydatra.base.ebook.view.library.gesture.CurlView;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

/**
 * Routes shelf events from library state to the fragment's presenter. Most handlers end with
 * update, relayout or redraw.
 */
class ShelfCallbacks implements ShelfEventListener {

  LibraryShelfFragment fragment;

  ShelfCallbacks(final LibraryShelfFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onEnterEditMode() {
    // Entering edit mode unlocks touch and starts the cover wiggle. onExitEditMode reverses both.
    CurlView.setTouchLocked(false);
    AnimatedCover.setWiggleEnabled(true);
    this.fragment.shelfView.update();
    this.fragment.saveScrollState();
  }

  @Override
  public void onScrollToIndex(final int index) {
    // Layout runs before setCurrentIndex, so the index applies to fresh row positions.
    this.fragment.layoutShelf();
    this.fragment.shelfView.setCurrentIndex(index);
    this.fragment.shelfView.forEachPage(new RefreshSelectionCallback(this));
    this.fragment.onEditModeChanged();
  }

  @Override
  public void onShelfNameChanged(final ShelfBooks slot) {
    this.fragment.shelfView.forEachPage(new SetBookNameCallback(this, slot));
    this.fragment.shelfView.relayout();
  }

  @Override
  public void onSetBackCover(final boolean backCover) {
    this.fragment.shelfView.forEachPage(new ApplyBookCallback(this, backCover));
    this.fragment.shelfView.relayout();
  }

  @Override
  public void onExitEditMode() {
    CurlView.setTouchLocked(true);
    AnimatedCover.setWiggleEnabled(false);
    this.fragment.shelfView.relayout();
    this.fragment.saveScrollState();
  }

  @Override
  public void onResetSelection() {
    CurlView.setTouchLocked(false);
    AnimatedCover.setWiggleEnabled(false);
    // Guards against a missing presenter, unlike most other handlers here.
    if (null != this.fragment.shelfView) {
      this.fragment.shelfView.forEachPage(new ResetSelectionCallback(this));
      this.fragment.shelfView.update();
    }
  }

  @Override
  public void onResetAllSelection() {
    if (null == this.fragment.shelfView) {
      return;
    }
    this.fragment.shelfView.forEachPage(new ResetSelectionAllCallback(this));
    this.fragment.shelfView.relayout();
  }

  @Override
  public void onRedraw() {
    this.fragment.shelfView.redraw();
  }

  @Override
  public void onRefresh() {
    this.fragment.refresh();
  }

  @Override
  public void onInvalidate() {
    this.fragment.shelfView.redraw();
  }

  @Override
  public void onDeleteSelected() {
    final ArrayList<Integer> indices = new ArrayList<Integer>();
    this.fragment.shelfView.forEachPage(new CollectSelectedCallback(this, indices));
    // each removal shifts the following pages down by one
    int removed = 0;
    for (final int index : indices) {
      this.fragment.shelfView.removePage(index + removed);
      --removed;
    }
    // Rows are laid out again after removal so the remaining shelves close the gaps.
    this.fragment.layoutShelf();
    this.fragment.shelfView.redraw();
  }

  @Override
  public void onRelayout() {
    this.fragment.layoutShelf();
    this.fragment.shelfView.redraw();
  }

}
