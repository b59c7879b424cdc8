/*
 * Callback for PageFlow.forEachSlot; returning true ends the walk early.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

public abstract interface SlotVisitor
{
	public abstract boolean visit(PageSlot paramPageSlot);
}
