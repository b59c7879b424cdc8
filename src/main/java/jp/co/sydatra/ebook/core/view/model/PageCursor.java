/*
 * Walks the PageArea entries of a SpreadLayout's book pages, remembering a page index, an entry
 * index within that page, and whether a seek has succeeded. setSource must come before any seek.
 * current, next and previous return null until a seek sets active, and deactivate clears it again.
 */
package jp.co.sydatra.ebook.core.view.model;

import jp.co.sydatra.ebook.core.book.BookLayout;
import jp.co.sydatra.ebook.core.book.BookLayout.PageArea;
import jp.co.sydatra.ebook.core.book.BookLayout.SpreadMode;

public class PageCursor {
	private SpreadLayout source;
	private int spreadIndex = -1;
	private int itemIndex = 0;
	private boolean active = false;
	
	public PageArea seekSpread(int pageIndex) {
		PageArea result = null;
		
		if (pageIndex >= 0 && pageIndex < source.getBookPageCount()) {
			BookLayout page = source.getPage(pageIndex);
			PageArea[] items = page.getPages();
			// A page marked SPREAD_FROM_PREV is read through the page before it, so seeking page 7
			// of such a pair lands on page 6.
			if (page.getSpreadMode() == SpreadMode.SPREAD_FROM_PREV) {
				page = source.getPage(--pageIndex);
				items = page.getPages();
			}
			if (items != null) {
				// The entry index survives only when reseeking the same page while it is still in
				// range; otherwise it restarts at 0.
				if (this.spreadIndex != pageIndex) this.itemIndex = 0;
				if (this.itemIndex >= items.length) this.itemIndex = 0;
				this.spreadIndex = pageIndex;
				this.active = true;
				result = items[itemIndex];
			}
		}
		
		return result;
	}
	
	public PageArea seekItem(int pageIndex, int itemIndex) {
		PageArea result = null;
		
		if (pageIndex >= 0 && pageIndex < source.getBookPageCount()) {
			PageArea[] items = source.getPage(pageIndex).getPages();
			if (items != null) {
				// An entry index past the end falls back to 0 instead of failing.
				if (itemIndex >= items.length) itemIndex = 0;
				this.spreadIndex = pageIndex;
				this.itemIndex = itemIndex;
				this.active = true;
				result = items[this.itemIndex];
			}
		}
		
		return result;
	}
	
	public void setSource(SpreadLayout source) {
		this.source = source;
	}
	
	public boolean isActive() {
		return active;
	}
	
	public int getSpreadIndex() {
		return spreadIndex;
	}
	
	public int getItemIndex() {
		return itemIndex;
	}
	
	public void deactivate() {
		active = false;
	}
	
	public PageArea current() {
		PageArea result = null;
		if (isActive()) {
			PageArea[] items = source.getPage(spreadIndex).getPages();
			if (items != null && itemIndex < items.length) {
				result = items[itemIndex];
			}
		}
		return result;
	}
	
	public PageArea next() {
		PageArea result = null;
		if (isActive()) {
			PageArea[] items = source.getPage(spreadIndex).getPages();
			if (items != null && itemIndex + 1 < items.length) {
				itemIndex++;
				result = items[itemIndex];
			} else {
				// Moves to the next page, skipping at most one page with no entries. If the landed
				// page has none either, null comes back although spreadIndex has already moved; at
				// the last page nothing changes.
				if (spreadIndex < source.getBookPageCount() - 1) {
					spreadIndex++;
					items = source.getPage(spreadIndex).getPages();
					if (items == null && spreadIndex < source.getBookPageCount() - 1) {
						spreadIndex++;
						items = source.getPage(spreadIndex).getPages();
					}
					if (items != null) {
						itemIndex = 0;
						result = items[itemIndex];
					}
				}
			}
		}
		return result;
	}

	public PageArea previous() {
		PageArea result = null;
		if (isActive()) {
			PageArea[] items = source.getPage(spreadIndex).getPages();
			if (items != null && (itemIndex - 1) >= 0) {
				itemIndex--;
				result = items[itemIndex];
			} else {
				if (spreadIndex > 0) {
					spreadIndex--;
					items = source.getPage(spreadIndex).getPages();
					if (items == null && spreadIndex > 0) {
						spreadIndex--;
						items = source.getPage(spreadIndex).getPages();
					}
					if (items != null) {
						// Stepping back lands on the previous page's last entry, for example entry
						// 2 of three.
						itemIndex = items.length - 1;
						result = items[itemIndex];
					}
				}
			}
		}
		return result;
	}
}
