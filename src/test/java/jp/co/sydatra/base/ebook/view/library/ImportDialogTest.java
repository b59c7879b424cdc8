/*
 * Checks the storage import dialog. The test puts two one-page comic zips and a text file in the
 * public Downloads folder, and opens the dialog from the left menu. It checks one row, confirms,
 * and waits until only that file has a book attribute.
 */
package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.ebook.md.mediado.AppHost;

/**
 * Import from storage: the left menu's import entry lists the book files in the device's
 * Downloads folder; the one the user checks is imported into the library.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImportDialogTest {

	/**
	 * Ends the app after each test, so the next launcher start begins as in a new process.
	 */
	@After
	public void end() {
		LibraryStart.end();
	}

	@Test
	public void pickedFileIsImported() throws Exception {
		AppHost host = new AppHost("import");
		Activity root = LibraryStart.root(host);
		LibraryActivity activity = LibraryStart.guest(host, root);
		File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		downloads.mkdirs();
		File picked = comic(new File(downloads, "Harbour.zip"));
		File other = comic(new File(downloads, "Meadow.zip"));
		// The text file is not offered; the dialog lists only the two zips.
		new File(downloads, "notes.txt").createNewFile();

		activity.slidingMenu.a();
		AppHost.settle();
		SmartShelfTest.clickRow(activity.leftMenuFragment.menuListView, activity.getString(StringIds.library_menu_cloud_import));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(ViewIds.listview);
		assertEquals(2, list.getAdapter().getCount());
		// The test does not rely on a row order, so it finds the row by comparing the first item
		// with the picked file.
		int row = ((File) list.getAdapter().getItem(0)).equals(picked) ? 0 : 1;
		list.setItemChecked(row, true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		NativeMethod4Common common = new NativeMethod4Common();
		// The import runs in the background, so the test waits until the picked path has an
		// attribute; the unchecked file must still have none.
		assertTrue(LibraryStart.await(() -> common.getBookAttributeByFilePath(picked.getPath(), null) != null));
		assertEquals(null, common.getBookAttributeByFilePath(other.getPath(), null));
		host.screens.add(activity);
		host.shoot(activity);
	}

	/**
	 * Writes a one-page comic: a zip with a single entry, 001.png, holding a 20 by 30 PNG. The
	 * stream is closed before the file is returned.
	 */
	private static File comic(File file) throws Exception {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			out.putNextEntry(new ZipEntry("001.png"));
			Bitmap page = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
			page.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.closeEntry();
		}
		return file;
	}
}
