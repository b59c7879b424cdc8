package jp.co.sydatra.ebook.io.nkr;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native KBE archive reader libnkr. The KBE format can't be had, so this plain
 * stand-in reads a ZIP archive in its place: it reports each entry and the end of parsing through
 * the reader's callbacks and copies an entry's bytes, unencrypted, into the buffer.
 */
@Implements(value = NativeKBEReader.class, isInAndroidSdk = false)
public class ShadowNativeKBEReader {
	private WeakReference ref;
	private ZipFile zip;

	@Implementation
	protected void nativeInitialize(WeakReference kbereader, Class entryClass) {
		ref = kbereader;
	}

	@Implementation
	protected void nativeOpen(String path) {
		try {
			zip = new ZipFile(path);
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				if (!entry.isDirectory())
					NativeKBEReader.a(ref, new NativeKBEReader$Entry(entry.getName(), (int) entry.getSize()));
			}
		} catch (IOException e) {
			zip = null;
		}
		NativeKBEReader.a(ref);
	}

	@Implementation
	protected void nativeGetEntry(Object[] object, ByteBuffer buffer) {
		NativeKBEReader$Entry entry = (NativeKBEReader$Entry) object[0];
		try (InputStream in = zip.getInputStream(zip.getEntry(entry.getName()))) {
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0 && buffer.hasRemaining();)
				buffer.put(b, 0, Math.min(n, buffer.remaining()));
			buffer.flip();
		} catch (IOException e) {
			buffer.limit(buffer.position());
		}
	}

	@Implementation
	protected void nativeClose() {
		try {
			if (zip != null)
				zip.close();
		} catch (IOException e) {
		}
		zip = null;
	}
}
