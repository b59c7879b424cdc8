/*
 * Each visited slot's view is cast to AnimatedCover, so a slot holding any other view type throws
 * ClassCastException.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.AnimatedCover;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;

/**
 * 全てのブックカバーのフリップを解除するVisitor
 */
final class UnflipVisitor implements SlotVisitor {
	final EnterEditListener listener;

	UnflipVisitor(EnterEditListener listener) {
		this.listener = listener;
	}

	@Override
	public final boolean visit(PageSlot slot) {
		AnimatedCover root = (AnimatedCover) slot.getView();
		// The flip is cleared on every cover, but BookItem.selected is left as it is.
		root.setFlipped(false);
		return false;
	}
}
