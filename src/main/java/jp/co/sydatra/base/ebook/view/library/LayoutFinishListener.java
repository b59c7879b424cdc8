/*
 * Installed by LayoutStartListener as the viewport's hit filter. It resizes each visited cover
 * from its BookItem's position and requests a shelf frame for each slot.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.AnimatedCover;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class LayoutFinishListener implements SlotVisitor {
  final LayoutStartListener starter;

  LayoutFinishListener(LayoutStartListener starter) {
    this.starter = starter;
  }

  @Override
  public final boolean visit(PageSlot drawSlot) {
    AnimatedCover pageLayer = (AnimatedCover) drawSlot.getView();
    BookItem item = (BookItem) pageLayer.tag;
    // Reorderable back covers use spineHeight in place of positionX and a quarter of itemSpacing
    // as their bounce, as in BookCoverUpdater.
    if (item.isBackCover() && starter.libraryView.libraryState.isReorderable()) {
      pageLayer.setSize(starter.libraryView.spineHeight, item.positionY);
      pageLayer.bounce = starter.libraryView.itemSpacing / 4.0F;
    } else {
      pageLayer.setSize(item.positionX, item.positionY);
      pageLayer.bounce = starter.libraryView.itemSpacing;
    }
    starter.libraryView.shelfView.requestFrame();
    // Returns false for every slot, unlike the index-matching viewport visitors.
    return false;
  }
}
