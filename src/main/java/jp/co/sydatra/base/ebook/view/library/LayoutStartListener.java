/*
 * Prepares a viewport for layout by taking its page height from its ShelfBooks tag and its gap
 * from rowSpacing. It then installs a LayoutFinishListener, which reaches libraryView back through
 * this object.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.CurlView;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

final class LayoutStartListener implements SlotVisitor {
  final LibraryShelfFragment libraryView;

  LayoutStartListener(LibraryShelfFragment libraryView) {
    this.libraryView = libraryView;
  }

  @Override
  public final boolean visit(PageSlot drawSlot) {
    CurlView viewport = (CurlView) drawSlot.getView();
    viewport.pageHeight = ((ShelfBooks) viewport.tag).offsetY;
    viewport.pageGap = libraryView.rowSpacing;
    viewport.setHitFilter(new LayoutFinishListener(this));
    return false;
  }
}
