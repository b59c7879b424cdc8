/*
 * Unflips each cover it visits. ResetSelectionAllCallback installs one as a row's hit filter when
 * it also clears that row's back side and overlay.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.AnimatedCover;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;

class ClearFocusAllCallback implements SlotVisitor {

  ResetSelectionAllCallback parent;

  ClearFocusAllCallback(final ResetSelectionAllCallback parent) {
    this.parent = parent;
  }

  @Override
  public boolean visit(final PageSlot slot) {
    final AnimatedCover cover = (AnimatedCover) slot.getView();
    cover.setFlipped(false);
    return false;
  }
}
