/*
 * Slot visitor that adds the index of every slot whose shelf is marked dirty to a list the caller
 * passes in and reads after the traversal.
 */
package jp.co.sydatra.base.ebook.view.library;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.view.library.gesture.PageLayout;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

final class DirtyIndexCollector implements SlotVisitor {
	final ShelfActionCallback owner;
	final ArrayList indices;

	DirtyIndexCollector(ShelfActionCallback owner, ArrayList indices) {
		this.owner = owner;
		this.indices = indices;
	}
	
	@Override
	public final boolean visit(PageSlot slot) {
		PageLayout view = (PageLayout) slot.getView();
		ShelfBooks shelf = (ShelfBooks) view.tag;
		if (shelf.dirty) {
			// Indices are added as boxed Integers in the order the slots are visited, and
			// duplicates are not filtered out.
			indices.add(Integer.valueOf(slot.getIndex()));
		}
		return false;
	}
}
