/*
 * Checks the cloud storage screens against a local folder under the app's files directory. One
 * test links the storage, browses into a folder and picks two files. A file the library does not
 * hold is refused a download but is still registered with its cloud path. A file matching a held
 * book ends in the viewer. The other test uploads a book to a chosen folder, then cancels a second
 * upload part way through. Each test boots the app with LibraryStart, enters the library as guest
 * and drives the UI until the background work posts its results.
 */
package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import android.app.Instrumentation;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Semaphore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;
import jp.co.sydatra.ebook.md.mediado.AppHost;

/**
 * Cloud storage from the left menu's cloud group: the first tap links the storage (the sign-in
 * returns to the library), the next opens it; the user browses into a folder and picks a comic,
 * which is downloaded, shelved, and opens in the viewer when picked again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudStorageTest {

	/**
	 * Runs after each test. It clears the static that the upload test sets, so no later test in
	 * the process starts with it, and then ends the app as a process end would.
	 */
	@After
	public void end() {
		com.a.a.h.link = null;
		LibraryStart.end();
	}

	@Test
	public void pickedBookIsDownloadedShelvedAndOpened() throws Exception {
		AppHost host = new AppHost("cloudstorage");
		Activity root = LibraryStart.root(host);
		LibraryActivity activity = LibraryStart.guest(host, root);
		// This directory is what the cloud listing shows. Its only child folder, Books, is the
		// single row expected at the root.
		File folder = new File(EbookApplication.getAppContext().getFilesDir(), "dropbox/Books");
		folder.mkdirs();
		// Both cloud files are byte copies of the imported Harbour zip. Harbour.zip matches a book
		// the library already holds, while Tide.zip, under a new name, is unknown to it.
		int harbour = LibraryStart.importComic("Harbour");
		File comic = new File(EbookApplication.getAppContext().getFilesDir(), "Harbour.zip");
		Files.copy(comic.toPath(), new File(folder, "Harbour.zip").toPath());
		Files.copy(comic.toPath(), new File(folder, "Tide.zip").toPath());

		String entry = activity.getString(StringIds.library_menu_cloud_dropbox);
		activity.slidingMenu.a();
		AppHost.settle();
		SmartShelfTest.clickRow(activity.leftMenuFragment.menuListView, entry);
		// The first tap on the entry does not link the storage; the link only shows once the
		// activity comes back to the front.
		assertFalse(EbookApplication.getInstance().isDropboxLinked());
		// The sign-in screen returns: the library resumes and links.
		new Instrumentation().callActivityOnPause(activity);
		// Pause before resume copies the lifecycle order of leaving for the sign-in screen and
		// returning, and the link is seen only after the settle that follows.
		new Instrumentation().callActivityOnResume(activity);
		AppHost.settle();
		assertTrue(EbookApplication.getInstance().isDropboxLinked());
		activity.slidingMenu.a();
		AppHost.settle();
		// With the storage linked, the same menu entry now opens the cloud list instead of
		// starting the sign-in.
		SmartShelfTest.clickRow(activity.leftMenuFragment.menuListView, entry);

		ListView list = (ListView) activity.findViewById(ViewIds.library_dropbox_list_contents_import);
		// The rows load in the background, so the test waits for the adapter rather than reading
		// it at once; one row means just the Books folder.
		assertTrue(LibraryStart.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
		SmartShelfTest.clickRow(list, "Books");
		// Opening the folder replaces the rows, so the wait is for the Tide.zip row to appear.
		assertTrue(LibraryStart.await(() -> SmartShelfTest.viewWithText(list, "Tide.zip") != null));
		// A file the library does not hold yet is registered on the shelf with its cloud path; its
		// download asks the licence check, which refuses it.
		SmartShelfTest.clickRow(list, "Tide.zip");
		NativeMethod4Common common = new NativeMethod4Common();
		assertTrue(LibraryStart.await(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().equals(activity.getString(StringIds.message_not_downloadable))));
		// The refused download still leaves an attribute found by file name. Its first download
		// URL is the cloud path db:/Books/Tide.zip, and its book carries the file name as title.
		BookAttribute tide = (BookAttribute) common.getBookAttributeByFileName("Tide.zip", null);
		assertEquals("db:/Books/Tide.zip", tide.getDownloadUrlArray()[0]);
		assertEquals("Tide.zip", ((Book) new NativeMethod4Library().getBookInformation(tide.getBookId(), null)).getTitle());

		// A book the library holds is linked to the cloud file, and then opens from it.
		SmartShelfTest.clickRow(list, "Harbour.zip");
		// The first pick of a held book asks for confirmation and its OK links the book. A second
		// pick with OK then starts ViewerActivity.
		assertTrue(LibraryStart.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		SmartShelfTest.clickRow(list, "Harbour.zip");
		assertTrue(LibraryStart.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
		// The extra defaults to -1, so a missing book id fails the comparison with the imported
		// Harbour id.
		assertEquals(harbour, viewer.getIntExtra("bookId", -1));
		host.screens.add(activity);
		host.shoot(activity);
	}

	@Test
	public void chosenBookIsUploadedToTheChosenFolderAndASlowUploadIsCancelled() throws Exception {
		AppHost host = new AppHost("cloudexport");
		Activity root = LibraryStart.root(host);
		LibraryActivity activity = LibraryStart.guest(host, root);
		new File(EbookApplication.getAppContext().getFilesDir(), "dropbox/Books").mkdirs();
		LibraryStart.importComic("Harbour");
		LibraryStart.importComic("Meadow", 64);
		// Here the link is made directly through the application, login start and then auth
		// result, instead of through the menu and a resume.
		EbookApplication.getInstance().startDropboxLogin(activity);
		EbookApplication.getInstance().handleDropboxAuthResult();
		activity.slidingMenu.a();
		AppHost.settle();
		SmartShelfTest.clickRow(activity.leftMenuFragment.menuListView, activity.getString(StringIds.library_menu_cloud_dropbox));
		((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
		AppHost.settle();

		ListView books = (ListView) activity.findViewById(ViewIds.library_dropbox_list_contents_export);
		// Two rows are expected, one for each of the two books imported above.
		assertTrue(LibraryStart.await(() -> books.getAdapter() != null && books.getAdapter().getCount() == 2));
		SmartShelfTest.clickRow(books, "Harbour");
		activity.findViewById(ViewIds.library_dropbox_list_button_destination).performClick();
		AppHost.settle();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView folders = (ListView) popup.findViewById(ViewIds.list);
		// The folder chooser in the popup lists the one folder created earlier. Choosing Books and
		// pressing button_fix makes the destination text read /Books.
		assertTrue(LibraryStart.await(() -> folders.getAdapter() != null && folders.getAdapter().getCount() == 1));
		SmartShelfTest.clickRow(folders, "Books");
		popup.findViewById(ViewIds.button_fix).performClick();
		assertEquals("/Books", ((TextView) activity.findViewById(ViewIds.library_dropbox_list_text_destination)).getText().toString());

		activity.findViewById(ViewIds.library_dropbox_list_button_upload).performClick();
		File uploaded = new File(EbookApplication.getAppContext().getFilesDir(), "dropbox/Books/Harbour.zip");
		File comic = new File(EbookApplication.getAppContext().getFilesDir(), "Harbour.zip");
		// The wait ends when the cloud copy has the source's full length and the uploaded book has
		// left the export list, which drops it from two rows to one. The byte comparison after it
		// checks the content.
		assertTrue(LibraryStart.await(() -> uploaded.length() == comic.length() && books.getAdapter().getCount() == 1));
		assertArrayEquals(Files.readAllBytes(comic.toPath()), Files.readAllBytes(uploaded.toPath()));
		assertEquals("Harbour", ((TextView) activity.findViewById(ViewIds.library_dropbox_list_exporting_title)).getText().toString());

		// On a slow link the progress shows as the chunks go; cancel stops the upload.
		com.a.a.h.link = new Semaphore(2);
		SmartShelfTest.clickRow(books, "Meadow");
		activity.findViewById(ViewIds.library_dropbox_list_button_upload).performClick();
		ProgressBar progress = (ProgressBar) activity.findViewById(ViewIds.library_dropbox_list_exporting_progress);
		// This is the progress expected after 8192 bytes of Meadow.zip, on a scale where the whole
		// file is 1000, rounded to the nearest step. For a 16384-byte zip it gives 1000 * 0.5 +
		// 0.5, which is 500.
		int sent = (int) (1000 * 8192.0 / new File(EbookApplication.getAppContext().getFilesDir(), "Meadow.zip").length() + 0.5);
		// Waiting for this exact value catches the bar while Meadow is still uploading, before
		// cancel is pressed.
		assertTrue(LibraryStart.await(() -> progress.getProgress() == sent));
		assertEquals("Meadow", ((TextView) activity.findViewById(ViewIds.library_dropbox_list_exporting_title)).getText().toString());
		View panel = activity.findViewById(ViewIds.library_dropbox_list_layout_progress);
		assertEquals(View.VISIBLE, panel.getVisibility());
		host.screens.add(activity);
		host.shoot(activity);
		// Cancel shows a toast of the book title, a line break and the cancel message, and hides
		// the progress panel.
		activity.findViewById(ViewIds.library_dropbox_list_button_upload_cancel).performClick();
		String cancelled = "Meadow\n" + activity.getString(StringIds.library_dropbox_upload_error_cancel);
		assertTrue(LibraryStart.await(() -> cancelled.equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(View.GONE, panel.getVisibility());
		// The folder still holds only Harbour.zip, so the cancelled Meadow upload left no file
		// there.
		assertEquals(1, uploaded.getParentFile().list().length);
		// Meadow stays in the export list, which keeps its single row.
		assertTrue(LibraryStart.await(() -> books.getAdapter().getCount() == 1));
	}
}
