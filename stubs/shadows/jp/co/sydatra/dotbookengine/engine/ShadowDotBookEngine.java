package jp.co.sydatra.dotbookengine.engine;

import jp.co.sydatra.dotbookengine.stream.SeekableStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native ".book" engine libNativeDotBookEngine, whose format is closed: the
 * engine's other natives do nothing, and opening a book fails, so DotBookRenderer's constructor
 * reports CONSTRUCTOR_ERROR.
 */
@Implements(value = DotBookEngine.class, isInAndroidSdk = false)
public class ShadowDotBookEngine {
	@Implementation
	protected void nativeOpen(SeekableStream stream, Class<?> objectClass) {
		throw new UnsupportedOperationException("dot-book engine stand-in: the format can't be read");
	}
}
