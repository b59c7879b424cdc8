/*
 * Picks a Renderer type from the names of a reader's entries. createRenderer scans entries in
 * order and the first recognised extension decides: CTD, BOOK, and OPF or META-INF/CONTAINER.XML
 * give comic, dot-book and EPUB renderers, while PDF, ZBF and a list with no match give null. A
 * null reader or entry list also returns null.
 */
package jp.co.sydatra.ebook.core.renderer;

import android.os.SystemClock;

import java.util.List;

import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.renderer.Renderer.RendererException;
import jp.co.sydatra.ebook.core.renderer.Renderer.RendererException.ErrorCode;

public class RendererFactory {

	public static Renderer createDefaultRenderer(HBReader reader) throws RendererException {
		return createRenderer(reader, true);
	}

	public static Renderer createRenderer(HBReader reader, boolean releaseReader) throws RendererException {
		Renderer renderer = null;
		if (null != reader && null != reader.getEntries()) {
			long limit = SystemClock.uptimeMillis() + 30 * 1000L;
			while (true) {
				boolean progressive = reader.isProgressive();
				for (String entryName : (List<String>) reader.getEntries()) {
					entryName = entryName.toUpperCase();
					if (entryName.endsWith(".CTD")) {
						return new ComicRenderer(reader, releaseReader);

					} else if (entryName.endsWith(".PDF")) {
						return renderer;
					} else if (entryName.endsWith(".BOOK")) {
						return new DotBookRenderer(reader, releaseReader);
					} else if (entryName.endsWith(".ZBF")) {
						return renderer;
					} else if (entryName.endsWith(".OPF") || entryName.equals("META-INF/CONTAINER.XML")) {
						return new EpubRenderer(reader, releaseReader);
					} else if (entryName.endsWith(".JPG") || entryName.endsWith(".JPEG") || entryName.endsWith(".PNG") || entryName.endsWith(".GIF")) {
						continue;
					}
				}
				// A progressive reader is rescanned every second until a match appears or 30
				// seconds of uptime have passed, after which LOAD_TIMEOUT_ERROR is thrown.
				if (!progressive) {
					return renderer;
				} else if (limit < SystemClock.uptimeMillis()) {
					throw new RendererException(ErrorCode.LOAD_TIMEOUT_ERROR, "Timeout");
				}
				SystemClock.sleep(1000L);
			}
		} else {
			return renderer;
		}
	}
}
