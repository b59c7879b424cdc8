package jp.co.sydatra.base.ebook.view.library.gesture;

/**
 * Page source of a PageSlider's strip. Wraps the slider's adapter, leaving out
 * the page picked up for dragging and adding the drop placeholder.
 */
final class PageSliderAdapter implements PageSource {
	final PageSlider owner;

	PageSliderAdapter(PageSlider pageSlider) {
		this.owner = pageSlider;
	}

	@Override
	public final int getCount() {
		// With 5 adapter pages, one picked up and a placeholder present, the count is 5.
		int count = 0;
		// The picked-up page is not counted.
		if (owner.pendingIndex >= 0)
			--count;
		// The drop placeholder is counted.
		if (owner.selectedIndex >= 0)
			++count;

		return count + owner.adapter.getCount();
	}

	@Override
	public final Object getItem(int index, Object convertView) {
		final PageView page = (PageView) convertView;

		// The placeholder is returned whatever convertView is.
		if (index == owner.selectedIndex)
			return owner.placeholder;
		// Map to the adapter's index, skipping the picked-up page and the
		// placeholder.
		int modifiedIndex = 0;
		// With 5 pages, pending 1 and placeholder 3, strip indices 0 to 4 map to 0, 2, 3, the
		// placeholder, and 4.
		if (owner.pendingIndex >= 0 && index >= owner.pendingIndex)
			++modifiedIndex;
		if (owner.selectedIndex >= 0 && index >= owner.selectedIndex)
			--modifiedIndex;
		return (PageView) owner.adapter.getItem(index + modifiedIndex, page);
	}
}
