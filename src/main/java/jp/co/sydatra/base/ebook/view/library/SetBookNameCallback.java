/*
 * Refreshes the label and back side of the one row whose tag is the given ShelfBooks;
 * onShelfRenamed runs it and then relays the pages.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.CurlView;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

class SetBookNameCallback implements SlotVisitor {

  ShelfCallbacks callbacks;
  ShelfBooks shelf;

  SetBookNameCallback(final ShelfCallbacks callbacks, final ShelfBooks shelf) {
    this.callbacks = callbacks;
    this.shelf = shelf;
  }

  @Override
  public boolean visit(final PageSlot slot) {
    final CurlView curlView = (CurlView) slot.getView();
    // This is an identity check, so another ShelfBooks with equal content does not match.
    if (this.shelf == curlView.tag) {
      curlView.setLabelText(this.shelf.shelf.getName());
      curlView.setBackSide(this.shelf.dirty);
    }
    return false;
  }
}
