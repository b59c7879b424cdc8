/*
 * Unflips each cover it visits. ResetSelectionCallback installs one as a row's hit filter when it
 * clears the row's back side and overlay during onModeReset.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.AnimatedCover;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;

class ClearFocusCallback implements SlotVisitor {

  ResetSelectionCallback parent;

  ClearFocusCallback(final ResetSelectionCallback parent) {
    this.parent = parent;
  }

  @Override
  public boolean visit(final PageSlot slot) {
    final AnimatedCover cover = (AnimatedCover) slot.getView();
    cover.setFlipped(false);
    return false;
  }
}
