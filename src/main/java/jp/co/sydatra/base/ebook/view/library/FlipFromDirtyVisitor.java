/*
 * Slot visitor that sets each shelf page's flipped state to its shelf's dirty flag, so the
 * selection marks on screen match the data after the flags change.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.PageLayout;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

final class FlipFromDirtyVisitor implements SlotVisitor {
	final ShelfActionCallback owner;

	FlipFromDirtyVisitor(ShelfActionCallback owner) {
		this.owner = owner;
	}

	@Override
	public final boolean visit(PageSlot slot) {
		PageLayout view = (PageLayout) slot.getView();
		ShelfBooks shelf = (ShelfBooks) view.tag;
		// The value is set on every page without a check, so clean shelves are unflipped as well.
		view.setFlipped(shelf.dirty);
		return false;
	}
}
