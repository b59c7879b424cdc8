/*
 * One page placed in a Spread; its PageSlot gives the page number and BookLayout, and its bounds
 * feed Spread.unionItems.
 */
package jp.co.sydatra.ebook.core.view.model;

import android.graphics.RectF;

import jp.co.sydatra.ebook.core.book.BookLayout;

public class SpreadPage {
	Spread spread;
	PageSlot slot;
	RectF bounds = new RectF();
	
	SpreadPage(Spread spread, PageSlot slot) {
		this.spread = spread;
		this.slot = slot;
	}
	
	public int getPageIndex() {
		return slot.pageIndex;
	}
	
	public BookLayout getPage() {
		return slot.page;
	}
	
	public RectF getBounds() {
		return bounds;
	}
}
