package jp.co.sydatra.base.ebook.util;

/**
 * Size in pixels of the cover images drawn on the shelf.
 */
public final class ThumbnailLayout {

	public static final int COVER_WIDTH = 200;
	public static final int thumbnailWidth = COVER_WIDTH;
	public static final int thumbnailSize = COVER_WIDTH;

	private ThumbnailLayout() {
	}
}
