/*
 * Returns each visited row to its plain state: its covers get a ClearFocusCallback hit filter, and
 * the back side and overlay are cleared. onModeReset runs it before updating the page bounds.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.CurlView;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;

class ResetSelectionCallback implements SlotVisitor {

  ShelfCallbacks callbacks;

  ResetSelectionCallback(final ShelfCallbacks callbacks) {
    this.callbacks = callbacks;
  }

  @Override
  public boolean visit(final PageSlot slot) {
    final CurlView curlView = (CurlView) slot.getView();
    curlView.setHitFilter(new ClearFocusCallback(this));
    curlView.setBackSide(false);
    curlView.setOverlay(null);
    return false;
  }
}
