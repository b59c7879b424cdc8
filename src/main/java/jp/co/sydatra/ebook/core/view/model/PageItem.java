/*
 * One page placed in a SpreadLayout2, with bounds relative to its page area. translateBounds
 * shifts them by origin minus the page-size top-left, so left 10, origin x 500 and page left 0
 * give 510.
 */
package jp.co.sydatra.ebook.core.view.model;

import android.graphics.RectF;

import jp.co.sydatra.ebook.core.book.BookLayout;

public class PageItem {
	SpreadLayout2 layout;
	PageSlot slot;
	RectF bounds = new RectF();
	
	PageItem(SpreadLayout2 layout, PageSlot slot) {
		this.layout = layout;
		this.slot = slot;
	}
	
	public int getPageIndex() {
		return slot.pageIndex;
	}
	
	public RectF translateBounds(RectF rect) {
		rect.set(bounds);
		rect.offset(layout.origin.x - layout.pageSize.left, layout.origin.y - layout.pageSize.top);
		return rect;
	}
	
	public BookLayout getPage() {
		return slot.page;
	}
	
	public RectF getBounds() {
		return bounds;
	}
	
	public RectF getTranslatedBounds() {
		return translateBounds(new RectF());
	}
}
