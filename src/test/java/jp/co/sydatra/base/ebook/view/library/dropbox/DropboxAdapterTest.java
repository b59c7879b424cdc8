/*
 * Builds a folder listing from a temporary directory holding one empty folder and three files,
 * wraps its entries in DropboxAdapter, and renders each row. The checks cover whether each row is
 * enabled, the icon resource kept in the row's tag, the name, and the size text. The positions
 * asserted are the four names in alphabetical order: a.epub, c.txt, comics, d.zbf.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.ViewIds;

/**
 * The import list of a cloud-storage folder: folders and book files can be picked, text files and
 * unknown suffixes cannot; each row shows the name and, for files, the size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DropboxAdapterTest {

	/**
	 * Gives each test a fresh root that is deleted afterwards; that root is handed to the session
	 * constructor below.
	 */
	@Rule
	public TemporaryFolder storage = new TemporaryFolder();

	@Test
	public void onlyFoldersAndBookFilesCanBePicked() throws Exception {
		// The folder is left empty; only its row is checked.
		storage.newFolder("comics");
		write("a.epub", 10);
		write("c.txt", 10);
		write("d.zbf", 2048);
		com.a.a.a.a session = new com.a.a.a.a(storage.getRoot());
		session.setAccessTokenPair("key", "secret");
		com.a.a.e folder = new com.a.a.a_2(session).a("/", -1, true);

		Context context = RuntimeEnvironment.getApplication();
		DropboxAdapter adapter = new DropboxAdapter(context, folder.o);
		FrameLayout parent = new FrameLayout(context);
		// Four rows: the folder and all three files. The .txt file is still listed, but as a
		// disabled row.
		assertEquals(4, adapter.getCount());

		View epub = adapter.getView(0, null, parent);
		assertTrue(epub.isEnabled());
		assertEquals(DrawableResources.dropbox_epub, epub.getTag());
		assertEquals("a.epub", ((TextView) epub.findViewById(ViewIds.title)).getText().toString());
		// The size text for a 10-byte file.
		assertEquals("10 bytes", ((TextView) epub.findViewById(ViewIds.file_size)).getText().toString());

		// The .txt row is listed but cannot be picked.
		assertFalse(adapter.getView(1, null, parent).isEnabled());

		View folderRow = adapter.getView(2, null, parent);
		assertTrue(folderRow.isEnabled());
		assertEquals(DrawableResources.dropbox_folder, folderRow.getTag());
		// Folders show an empty size text instead of a byte count.
		assertEquals("", ((TextView) folderRow.findViewById(ViewIds.file_size)).getText().toString());

		View zbf = adapter.getView(3, null, parent);
		assertTrue(zbf.isEnabled());
		// A .zbf file gets the xmdf icon and can be picked; its 2048-byte size is not checked.
		assertEquals(DrawableResources.dropbox_xmdf, zbf.getTag());
	}

	private void write(String name, int size) throws IOException {
		try (FileOutputStream out = new FileOutputStream(new File(storage.getRoot(), name))) {
			// Writes size zero bytes, so the file's length equals size.
			out.write(new byte[size]);
		}
	}
}
