/*
 * Removes the overlay from each visited row. onEditStateChanged runs it to close the open book
 * detail panel, then clears the presenter host and relays the pages.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.CurlView;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;

class ClearSelectionCallback implements SlotVisitor {

  LibraryShelfFragment fragment;

  ClearSelectionCallback(final LibraryShelfFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean visit(final PageSlot slot) {
    final CurlView curlView = (CurlView) slot.getView();
    curlView.setOverlay(null);
    return false;
  }
}
