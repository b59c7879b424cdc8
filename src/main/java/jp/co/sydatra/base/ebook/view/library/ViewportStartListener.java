/*
 * First stage of scrolling the shelf to a book. On the slot whose index equals startEventId, it
 * scrolls the viewport, recomputes the page range and installs a ViewportFinishListener to handle
 * the finishEventId slot. That follow-up visitor reads libraryView and finishEventId back from
 * this object.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.CurlView;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.ebook.animation.PooledAnimator;

final class ViewportStartListener implements SlotVisitor {
  final LibraryShelfFragment libraryView;
  final int startEventId;
  final BookItem item;
  final int finishEventId;

  ViewportStartListener(LibraryShelfFragment libraryView, int startEventId,
      BookItem item, int finishEventId) {
    this.libraryView = libraryView;
    this.startEventId = startEventId;
    this.item = item;
    this.finishEventId = finishEventId;
  }

  @Override
  public final boolean visit(PageSlot drawSlot) {
    CurlView viewport = (CurlView) drawSlot.getView();
    if (drawSlot.getIndex() == startEventId) {
      // The scroll and the page-range update run between PooledAnimator.obtain and release, the
      // same bracket BookCoverUpdater uses for cover changes.
      PooledAnimator.obtain().active = false;
      // The scroll target is capped at item.height, e.g. height 300 with a scroll limit of 450
      // scrolls to 300.
      viewport.scrollTo(Math.min(item.height, viewport.animator.limit[0]));
      viewport.updatePageRange();
      PooledAnimator.release();
      viewport.setHitFilter(new ViewportFinishListener(this, viewport));
      // A frame is requested only for the matching slot; non-matching slots change nothing.
      libraryView.shelfView.requestFrame();
      return true;
    } else {
      return false;
    }
  }
}
