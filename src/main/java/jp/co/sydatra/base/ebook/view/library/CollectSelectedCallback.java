/*
 * Gathers the page index of every visited row whose ShelfBooks is marked dirty, adding to a list
 * that the caller owns.
 */
package jp.co.sydatra.base.ebook.view.library;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.view.library.gesture.CurlView;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

class CollectSelectedCallback implements SlotVisitor {

  ShelfCallbacks callbacks;
  ArrayList<Integer> indices;

  CollectSelectedCallback(final ShelfCallbacks callbacks, final ArrayList<Integer> indices) {
    this.callbacks = callbacks;
    this.indices = indices;
  }

  @Override
  public boolean visit(final PageSlot slot) {
    final CurlView curlView = (CurlView) slot.getView();
    final ShelfBooks shelf = (ShelfBooks) curlView.tag;
    if (shelf.dirty) {
      // onShelvesDeleted lowers each later index by the number of rows already removed: for 2 then
      // 5 it removes page 2, then page 4.
      this.indices.add(slot.getIndex());
    }
    return false;
  }
}
