/*
 * Pairs a page number with its BookLayout for PageItem and SpreadPage.
 */
package jp.co.sydatra.ebook.core.view.model;

import jp.co.sydatra.ebook.core.book.BookLayout;

public class PageSlot {
	int pageIndex;
	BookLayout page;
	
	PageSlot(int pageIndex, BookLayout page) {
		this.pageIndex = pageIndex;
		this.page = page;
	}
}
