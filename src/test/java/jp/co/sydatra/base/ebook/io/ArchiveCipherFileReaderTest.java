package jp.co.sydatra.base.ebook.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The archive reader opens an archive, reads an entry through the reader's calls and reports a
 * missing entry (here on the zip that stands in for the encrypted format).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ArchiveCipherFileReaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsEntriesOfAnArchive() throws Exception {
		File archive = folder.newFile("book.kbe");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
			zip.putNextEntry(new ZipEntry("page/1.dat"));
			zip.write(new byte[] {0x3F, (byte) 0x80, 0, 0, 0, 0, 1, 2, 'x', 'y'});
			zip.closeEntry();
		}
		ArchiveCipherFileReader reader = new ArchiveCipherFileReader(archive.getPath(), new byte[16], new byte[16], 0);
		assertTrue(reader.isOpen());

		ArchiveEntryFile entry = reader.getBookFile("page/1.dat");
		assertEquals(10, entry.getFileSize());
		assertEquals(1.0f, entry.getFloat(), 0f);
		assertEquals(258, entry.getInt());
		assertEquals(8, entry.getPosition());
		byte[] rest = new byte[4];
		assertEquals(2, entry.get(rest));
		assertEquals('y', rest[1]);
		entry.seek(-2, 2);
		assertEquals('x', entry.get());

		try {
			reader.getBookFile("page/2.dat");
			fail("a missing entry is reported");
		} catch (Exception e) {
			assertTrue(e instanceof FileNotFoundException);
		}
		reader.dispose();
		assertNull(reader.getBookFile("page/1.dat"));
	}
}
