/*
 * Sets the back side of each visited row from its ShelfBooks dirty flag. After onShelfAdded
 * inserts a page and lays the shelf out, this makes every visited row match its flag again.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.CurlView;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

class RefreshSelectionCallback implements SlotVisitor {

  ShelfCallbacks callbacks;

  RefreshSelectionCallback(final ShelfCallbacks callbacks) {
    this.callbacks = callbacks;
  }

  @Override
  public boolean visit(final PageSlot slot) {
    final CurlView curlView = (CurlView) slot.getView();
    final ShelfBooks shelf = (ShelfBooks) curlView.tag;
    curlView.setBackSide(shelf.dirty);
    return false;
  }
}
