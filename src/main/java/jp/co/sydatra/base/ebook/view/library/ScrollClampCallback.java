/*
 * Clamps each visited row's horizontal scroll to its content width, once layoutShelf has
 * recomputed that width.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.CurlView;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

class ScrollClampCallback implements SlotVisitor {

  LibraryShelfFragment fragment;

  ScrollClampCallback(final LibraryShelfFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean visit(final PageSlot slot) {
    final CurlView curlView = (CurlView) slot.getView();
    final ShelfBooks shelf = (ShelfBooks) curlView.tag;
    final float scrollX = shelf.scrollX;
    final float viewWidth = this.fragment.shelfView.getView().getWidth();
    // shelf.scrollX holds the content width plus 60: a row of 1260 in a 1080-wide view gets 180,
    // and any row no wider than the view gets 0.
    curlView.scrollX(Math.max(0.0f, scrollX - viewWidth));
    return false;
  }
}
