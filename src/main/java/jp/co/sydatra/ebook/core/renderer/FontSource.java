/*
 * Names a font family and opens its bytes as a SeekableChannel.
 */
package jp.co.sydatra.ebook.core.renderer;

import java.io.IOException;

public interface FontSource {
	public SeekableChannel open() throws IOException;

	public String getFamilyName();
}
