/*
 * Slot visitor that passes each slot to a wrapped visitor, except slots whose view is an
 * EmptyCell, which get false without reaching it.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

final class ExcludingFilter implements SlotVisitor
{
	final LibraryPresenter owner;
	final SlotVisitor delegate;

	ExcludingFilter(LibraryPresenter owner, SlotVisitor delegate) {
		this.owner = owner;
		this.delegate = delegate;
	}

	@Override
	public final boolean visit(PageSlot slot) {
		if (slot.getView() instanceof EmptyCell) {
			return false;
		}
		return delegate.visit(slot);
	}
}
