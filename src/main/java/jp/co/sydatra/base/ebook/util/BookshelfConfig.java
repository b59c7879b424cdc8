package jp.co.sydatra.base.ebook.util;

/**
 * Layouts of the bookshelf that cover thumbnails are cached for.
 */
final class BookshelfConfig {
	static final int LAYOUT_BIAXIAL = 1;
	static final int LAYOUT_GRID = 2;
	static final int LAYOUT_LIST = 3;

	private BookshelfConfig() {
	}
}
