/*
 * Copies one ZIP entry of an archive that ShadowArchiveCipherFileReader keeps open into memory,
 * and every later call moves one position over those bytes, so n_0 must succeed first. At the end
 * n_1 returns 0, while n_2 and n_7 throw EOFException when asked for bytes.
 */
package jp.co.sydatra.base.ebook.io;

import android.util.AndroidException;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native encrypted-archive reader libkcfr (entry side): the entry of the ZIP
 * archive that ShadowArchiveCipherFileReader opened, read unencrypted into memory with a read
 * position. The natives are used as ArchiveEntryFile calls them: n_1/n_2/n_7 read, n_3 seeks
 * (origin 0 start, 1 current, 2 end), n_4 gives the position, n_5 sets it, n_6 gives the size.
 */
@Implements(value = ArchiveEntryFile.class, isInAndroidSdk = false)
public class ShadowArchiveEntryFile {

	private byte[] data;
	private int position;

	@Implementation
	protected int n_0(int fileId, byte[] entryPath) {
		ZipFile zip = ShadowArchiveCipherFileReader.get(fileId);
		if (zip == null) {
			return -1;
		}
		try {
			ZipEntry entry = zip.getEntry(new String(entryPath, "UTF-8"));
			if (entry == null || entry.isDirectory()) {
				return -1;
			}
			InputStream in = zip.getInputStream(entry);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;) {
				out.write(b, 0, n);
			}
			in.close();
			data = out.toByteArray();
			position = 0;
			return 1;
		} catch (UnsupportedEncodingException e) {
			return -1;
		} catch (IOException e) {
			return -1;
		}
	}

	@Implementation
	protected int n_1(int fileId, int handle, byte[] buffer) throws AndroidException {
		int n = Math.min(buffer.length, data.length - position);
		System.arraycopy(data, position, buffer, 0, n);
		position += n;
		return n;
	}

	@Implementation
	protected int n_2(int fileId, int handle, byte[] buffer, int offset, int size) throws IOException, AndroidException {
		if (size > 0 && position >= data.length) {
			throw new EOFException();
		}
		int n = Math.min(size, data.length - position);
		System.arraycopy(data, position, buffer, offset, n);
		position += n;
		return n;
	}

	@Implementation
	protected int n_3(int fileId, int handle, int offset, int origin) throws AndroidException {
		int base = origin == 1 ? position : origin == 2 ? data.length : 0;
		int target = base + offset;
		if (target < 0 || target > data.length) {
			throw new AndroidException("seek out of range");
		}
		position = target;
		return position;
	}

	@Implementation
	protected int n_4(int fileId, int handle) throws AndroidException {
		return position;
	}

	@Implementation
	protected int n_5(int fileId, int handle, int pos) throws AndroidException {
		return n_3(fileId, handle, pos, 0);
	}

	@Implementation
	protected int n_6(int fileId, int handle) throws AndroidException {
		return data.length;
	}

	@Implementation
	protected int n_7(int fileId, int handle, ByteBuffer directBuffer, int pos, int cap) throws IOException, AndroidException {
		if (cap > pos && position >= data.length) {
			throw new EOFException();
		}
		int n = Math.min(cap - pos, data.length - position);
		ByteBuffer target = directBuffer.duplicate();
		target.limit(pos + n);
		target.position(pos);
		target.put(data, position, n);
		position += n;
		return n;
	}
}
