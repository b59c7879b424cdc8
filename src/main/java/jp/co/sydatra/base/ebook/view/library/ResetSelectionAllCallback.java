/*
 * Returns each visited row to its plain state: its covers get a ClearFocusAllCallback hit filter,
 * and the back side and overlay are cleared. onRefreshRequested runs it before relaying the pages.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.CurlView;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;

class ResetSelectionAllCallback implements SlotVisitor {

  ShelfCallbacks callbacks;

  ResetSelectionAllCallback(final ShelfCallbacks callbacks) {
    this.callbacks = callbacks;
  }

  @Override
  public boolean visit(final PageSlot slot) {
    final CurlView curlView = (CurlView) slot.getView();
    curlView.setHitFilter(new ClearFocusAllCallback(this));
    curlView.setBackSide(false);
    curlView.setOverlay(null);
    return false;
  }
}
