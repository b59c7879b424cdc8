package jp.co.sydatra.ebook.io.nkr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeKBEReaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void listsAndReadsTheEntriesTheArchiveReports() throws Exception {
		File file = tmp.newFile("book.kbe");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			out.putNextEntry(new ZipEntry("book.CTD"));
			out.write("ctd".getBytes("US-ASCII"));
			out.putNextEntry(new ZipEntry("page1.png"));
			out.write(new byte[] { 9, 8, 7, 6 });
		}
		NativeKBEReader reader = new NativeKBEReader();
		reader.open(file.getPath());
		assertTrue(reader.isParseCompleted());
		assertEquals(Arrays.asList("book.CTD", "page1.png"), reader.getEntries());
		ByteBuffer entry = reader.getEntry("page1.png", new byte[16], new byte[16]);
		byte[] bytes = new byte[entry.remaining()];
		entry.get(bytes);
		assertArrayEquals(new byte[] { 9, 8, 7, 6 }, bytes);
		assertNull(reader.getEntry("missing", null, null));
		reader.close();
	}
}
