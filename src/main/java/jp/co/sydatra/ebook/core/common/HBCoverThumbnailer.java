package jp.co.sydatra.ebook.core.common;

import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;

/**
 * Makes the shelf cover of a book from one of its pages.
 */
public interface HBCoverThumbnailer {
	public HBPageThumbnail createCoverThumbnail(int size);

	public void cancel();
}
