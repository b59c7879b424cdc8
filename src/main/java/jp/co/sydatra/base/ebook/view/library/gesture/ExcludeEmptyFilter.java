/*
 * Slot visitor that answers false for EmptyPage slots and hands every other slot to the wrapped
 * visitor.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

final class ExcludeEmptyFilter implements SlotVisitor {
    final CurlView owner;

    final SlotVisitor filter;

    ExcludeEmptyFilter(CurlView owner, SlotVisitor visitor) {
        this.owner = owner;
        this.filter = visitor;
    }

    @Override
    public final boolean visit(PageSlot slot) {
        if ((slot.getView() instanceof EmptyPage)) {
            return false;
        }
        return this.filter.visit(slot);
    }
}
