/*
 * Turns a selected book's cover to the parent's back-cover state, resizing it and playing a
 * bounce. Books that are not selected, or already in that state, are skipped.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.AnimatedCover;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

class FocusBookCallback implements SlotVisitor {

  ApplyBookCallback parent;

  FocusBookCallback(final ApplyBookCallback parent) {
    this.parent = parent;
  }

  @Override
  public boolean visit(final PageSlot slot) {
    final AnimatedCover cover = (AnimatedCover) slot.getView();
    final BookItem book = (BookItem) cover.tag;
    if (book.selected && book.isBackCover() != this.parent.backCover) {
      if (this.parent.backCover) {
        // Turning to the back cover sizes it to spineHeight by positionY and gives a smaller
        // bounce: itemSpacing 10 gives 2.5 here, against 10 when turning to the front.
        cover.setSize(this.parent.callbacks.fragment.spineHeight, book.positionY);
        cover.bounce = this.parent.callbacks.fragment.itemSpacing / 4.0f;
      } else {
        cover.setSize(book.positionX, book.positionY);
        cover.bounce = this.parent.callbacks.fragment.itemSpacing;
      }
      cover.playBounce();
      // Recording the new state keeps a second visit from bouncing the same cover again.
      book.setBackCover(this.parent.backCover);
    }
    return false;
  }
}
