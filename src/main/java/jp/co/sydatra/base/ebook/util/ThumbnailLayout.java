package jp.co.sydatra.base.ebook.util;

/**
 * The bookshelf layout a view's covers are loaded for (CoverThumbnails.loadThumbnail keeps one
 * cover per layout): the 2-axis shelf (BookCoverUpdater), the grid (BookUpdateListener) and the
 * list (BookStateUpdater).
 */
public final class ThumbnailLayout {

	public static final int COVER_WIDTH = BookshelfConfig.LAYOUT_GRID;
	public static final int thumbnailWidth = BookshelfConfig.LAYOUT_BIAXIAL;
	public static final int thumbnailSize = BookshelfConfig.LAYOUT_LIST;

	private ThumbnailLayout() {
	}
}
