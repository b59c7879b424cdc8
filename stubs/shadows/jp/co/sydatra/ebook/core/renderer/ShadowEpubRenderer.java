package jp.co.sydatra.ebook.core.renderer;

import jp.co.sydatra.ebook.core.common.reader.HBReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native EPUB layout engine libepub (with libskialocal and libgnustl_shared),
 * which can't be had: it has no engine to open the book with, so init fails and EpubRenderer's
 * constructor reports CONSTRUCTOR_ERROR, as on a device whose library is missing the book.
 */
@Implements(value = EpubRenderer.class, isInAndroidSdk = false)
public class ShadowEpubRenderer {
	@Implementation
	protected void init(HBReader reader, float density) {
		throw new UnsupportedOperationException("libepub stand-in: no EPUB engine");
	}
}
