package jp.co.sydatra.base.ebook.view.library.gesture;

/**
 * Slot visitor used by a PageSlider that skips the placeholder page and passes
 * other slots to the wrapped visitor.
 */
final class PageSliderHitFilter implements SlotVisitor {
	final PageSlider owner;
	final SlotVisitor delegate;

	PageSliderHitFilter(PageSlider pageSlider, SlotVisitor visitor) {
		this.owner = pageSlider;
		this.delegate = visitor;
	}

	@Override
	public final boolean visit(PageSlot hit) {
		// The delegate is not called for the placeholder, and false is returned.
		return (hit.getView() instanceof EmptyPageItem) ? false : delegate
				.visit(hit);
	}
}
