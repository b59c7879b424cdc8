/*
 * Slot visitor that finds the page showing one given shelf and refreshes that page's title image
 * and flipped state from the shelf.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.PageLayout;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

final class ShelfRefreshVisitor implements SlotVisitor {
	final ShelfActionCallback owner;
	final ShelfBooks shelf;

	ShelfRefreshVisitor(ShelfActionCallback owner, ShelfBooks shelf) {
		this.owner = owner;
		this.shelf = shelf;
	}

	@Override
	public final boolean visit(PageSlot slot) {
		PageLayout view = (PageLayout) slot.getView();
		// Matching is by reference, so only the page holding this exact ShelfBooks instance is
		// updated; if no page holds it, nothing changes.
		if (shelf == view.tag) {
			view.setImage(this.shelf.shelf.getName());
			view.setFlipped(this.shelf.dirty);
		}
		return false;
	}
}
