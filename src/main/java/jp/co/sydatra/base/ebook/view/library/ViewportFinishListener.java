/*
 * Second stage of the viewport visit begun by ViewportStartListener. It reacts only to the slot
 * whose index equals the starter's finishEventId, bouncing that cover and toggling the book
 * detail.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.AnimatedCover;
import jp.co.sydatra.base.ebook.view.library.gesture.CurlView;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;

final class ViewportFinishListener implements SlotVisitor {
  final ViewportStartListener starter;
  final CurlView viewport;

  ViewportFinishListener(ViewportStartListener starter, CurlView viewport) {
    this.starter = starter;
    this.viewport = viewport;
  }

  @Override
  public final boolean visit(PageSlot drawSlot) {
    if (drawSlot.getIndex() == starter.finishEventId) {
      AnimatedCover pageLayer = (AnimatedCover) drawSlot.getView();
      // The hop height grows with libraryView.scale, e.g. scale 1.5 gives 20 × 1.5 = 30.
      pageLayer.hop(5, 20.0F * starter.libraryView.scale);
      LibraryShelfFragment.toggleBookDetail(starter.libraryView, viewport, pageLayer);
      // The matching slot returns true, and every other slot returns false.
      return true;
    } else {
      return false;
    }
  }
}
