/*
 * Each call builds a new PageCoverThumbnailer from the given context, reader and listener, and
 * callers see it only through the HBCoverThumbnailer interface.
 */
package jp.co.sydatra.ebook.core.common;

import android.content.Context;

import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail.HBPageThumbnailListener;
import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.util.PageCoverThumbnailer;

public class HBCoverThumbnailerFactory {
	static public HBCoverThumbnailer createCoverThumbnailer(Context context, HBReader reader, HBPageThumbnailListener listener) {
		return new PageCoverThumbnailer(context, reader, listener);
	}
}
