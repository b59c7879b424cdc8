/*
 * Applies a check-all back-cover state to each visited row. It installs a FocusBookCallback as the
 * row's hit filter, lays the row out again and updates its page range; ShelfCallbacks.onCheckAll
 * runs it and then relays the pages.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.CurlView;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;

class ApplyBookCallback implements SlotVisitor {

  ShelfCallbacks callbacks;
  /**
   * FocusBookCallback reads this as the state each selected book should take.
   */
  boolean backCover;

  ApplyBookCallback(final ShelfCallbacks callbacks, final boolean backCover) {
    this.callbacks = callbacks;
    this.backCover = backCover;
  }

  @Override
  public boolean visit(final PageSlot slot) {
    final CurlView curlView = (CurlView) slot.getView();
    curlView.setHitFilter(new FocusBookCallback(this));
    LibraryShelfFragment.layoutRow(this.callbacks.fragment, curlView);
    curlView.updatePageRange();
    return false;
  }
}
