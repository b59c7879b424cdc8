/*
 * Slot visitor that copies each shelf's offsetY into its page layout's contentSize, so the page
 * extents match the shelf data again after ShelfCellCallback.insertBetween lays out the shelves.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.PageLayout;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

final class ContentSizeVisitor implements SlotVisitor {
	final ShelfCellCallback container;

	ContentSizeVisitor(ShelfCellCallback container) {
		this.container = container;
	}
	
	@Override
	public final boolean visit(PageSlot slot) {
		PageLayout view = (PageLayout) slot.getView();
		ShelfBooks shelf = (ShelfBooks) view.tag;
		view.contentSize = shelf.offsetY; 
		return false;
	}
}
