/*
 * Builds a three-page test comic as a ZIP on disk: write streams one entry at a time through put,
 * and every tag file is assembled from the byte helpers tags, str, shorts, ints and cat, whose
 * numbers go through DataOutputStream and so are big-endian. Each page gets a PGD entry naming its
 * own PNG, filled with the colour COLORS holds at that page's index. The IDT index is written
 * last, because its body needs the page records gathered in the loop.
 */
package jp.co.sydatra.ebook.core.renderer;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a small comic in the tag format ComicRenderer reads (CTD, IDT, one PGD per page, PNG
 * images) into a ZIP.
 */
public final class ComicBooks {
	public static final int WIDTH = 40;
	public static final int HEIGHT = 60;
	/**
	 * Page i is filled with COLORS[i], so a pixel read back tells which page is shown; the array's
	 * length also sets the page count, three here.
	 */
	public static final int[] COLORS = { Color.RED, Color.BLUE, Color.GREEN };

	/** Writes the comic as dir/comic.zip, the file the library hands the viewer. */
	public static File write(File dir) throws Exception {
		return write(dir, 0);
	}

	/** direction 0 reads right to left (right binding), 1 left to right. */
	public static File write(File dir, int direction) throws Exception {
		return write(dir, direction, WIDTH);
	}

	/** The same comic, its second page secondWidth wide (a book whose pages differ in size). */
	public static File write(File dir, int direction, int secondWidth) throws Exception {
		// The name is fixed, so a second write into the same dir replaces the earlier book.
		File zip = new File(dir, "comic.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			put(out, "book.CTD", tags("SDCOMIC", 1, str("001"), 8, str("book.IDT"), 12, str("Test Comic"),
					14, str("Author"), 6, shorts(1), 7, cat(shorts(0), str("Episode 1"), str("ep1"))));
			ByteArrayOutputStream pages = new ByteArrayOutputStream();
			// The index body opens with the page count and two zero shorts; one record per page is
			// appended in the loop.
			pages.write(shorts(COLORS.length, 0, 0));
			for (int i = 0; i < COLORS.length; i++) {
				// Only page 1 takes secondWidth; with the default WIDTH every page declares 40 by
				// 60.
				int w = i == 1 ? secondWidth : WIDTH;
				pages.write(cat(shorts(0, 0), str("p" + i + ".PGD"), ints(w, HEIGHT), str(""), ints(0, 0)));
				// The item's byte length is written just before it in the page body, so a reader
				// can step over it.
				byte[] item = cat(ints(w, HEIGHT, 0, 0), new byte[8], str("img" + i + ".png"));
				put(out, "p" + i + ".PGD", tags("SDCPAGE", 1, shorts(1), 2,
						cat(new byte[8], ints(w, HEIGHT, 0, 0), shorts(1, 3), ints(item.length), item)));
				put(out, "img" + i + ".png", png(COLORS[i]));
			}
			put(out, "book.IDT", tags("SDCINDX", 1, shorts(1), 2, shorts(direction), 3, pages.toByteArray()));
		}
		return zip;
	}

	public static void put(ZipOutputStream out, String name, byte[] data) throws IOException {
		out.putNextEntry(new ZipEntry(name));
		out.write(data);
		out.closeEntry();
	}

	public static byte[] png(int color) {
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Arguments alternate Integer tag and byte[] data; each pair becomes a 2-byte tag, a 4-byte
	 * length and the data. For example, tags("X", 1, shorts(1)) gives X, a NUL, 00 01, 00 00 00
	 * 02, 00 01: 10 bytes. An odd argument count throws ArrayIndexOutOfBoundsException, and a
	 * wrong type throws ClassCastException.
	 */
	public static byte[] tags(String magic, Object... tagsAndData) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write((magic + "\0").getBytes("US-ASCII"));
		for (int i = 0; i < tagsAndData.length; i += 2) {
			byte[] data = (byte[]) tagsAndData[i + 1];
			out.writeShort((Integer) tagsAndData[i]);
			out.writeInt(data.length);
			out.write(data);
		}
		return bytes.toByteArray();
	}

	/**
	 * A 2-byte byte count precedes the UTF-8 bytes, so "001" becomes 00 03 followed by three
	 * bytes.
	 */
	public static byte[] str(String s) throws IOException {
		byte[] b = s.getBytes("UTF-8");
		return cat(shorts(b.length), b);
	}

	/**
	 * writeShort keeps only the low 16 bits, so values above 65535 wrap.
	 */
	public static byte[] shorts(int... values) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (int v : values)
			out.writeShort(v);
		return bytes.toByteArray();
	}

	public static byte[] ints(int... values) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (int v : values)
			out.writeInt(v);
		return bytes.toByteArray();
	}

	public static byte[] cat(byte[]... parts) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (byte[] p : parts)
			bytes.write(p);
		return bytes.toByteArray();
	}
}
