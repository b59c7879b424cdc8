/*
 * Tests the shelf's download path for a bought book whose file is not yet on the device.
 * Shelves.boughtBook prepares a host folder from the temporary folder rule; registering the book
 * and setting its status to stopped makes its detail offer a download. The first test starts the
 * download, waits for the licence refusal, checks that no /book/ request was made and then stops
 * the download, which is still waiting. The second test shows that a book past its re-download
 * period gets a refusal dialog instead of a download.
 */
package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.DownloadStatus;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** A bought book not yet on the device: its download from the shelf, and stopping it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShelfDownloadTest {
	/**
	 * JUnit gives each test a fresh folder and deletes it after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Shelves shelves;

	@After
	public void close() {
		shelves.close();
	}

	/**
	 * Tests compare this label only by its start, against the download start and cancel strings.
	 */
	private String detailMain() {
		return ((TextView) shelves.detail().findViewById(ViewIds.library_detail_btn_main)).getText().toString();
	}

	@Test
	public void downloadFromTheShelfReachesTheLicenceCheckWhichRefusesItAndTheWaitingDownloadIsStopped() throws Exception {
		shelves = new Shelves("shelf-download");
		ProgramDetail detail = shelves.boughtBook(folder.newFolder("host"));
		// Registers 100000 total, free and available blocks for the external root, so a free-space
		// check there finds room.
		ShadowStatFs.registerStats(StoragePaths.getExternalRootDir(), 100000, 100000, 100000);
		int bookId = new NativeMethod4Common().registProgramAndGetBookId(detail, null);
		// A stopped status makes the detail offer to start the download.
		new NativeMethod4Common().updateDownloadStatusByBookId(bookId, DownloadStatus.DL_STATUS_STOP.statusCode, null);

		shelves.open();
		BookItem book = shelves.item(bookId);
		shelves.tap(book.height + book.positionX / 2, book.width + book.positionY / 2);
		// On a failure the message shows the label the detail actually shows.
		assertTrue(detailMain(), detailMain().startsWith(shelves.library.getString(StringIds.library_download_start)));

		shelves.clickDetail(ViewIds.library_detail_btn_main);
		// Polls up to 100 rounds of 100 ms of passed time plus a 50 ms sleep, since the refusal
		// toast comes from background work.
		for (int i = 0; i < 100 && !EbookApplication.getInstance().getString(StringIds.message_not_downloadable).equals(ShadowToast.getTextOfLatestToast()); i++) {
			shelves.pass(100);
			Thread.sleep(50);
		}
		assertEquals(shelves.library.getString(StringIds.message_not_downloadable), ShadowToast.getTextOfLatestToast());
		// No request path starts with /book/, so the book's file itself was never fetched.
		assertTrue(shelves.downloads.requests.toString(), shelves.downloads.requests.stream().noneMatch(r -> r.startsWith("/book/")));

		// the download still waits: its detail, shown anew when the book's state changed, now offers to stop it
		assertEquals(DownloadStatus.DL_STATUS_WAIT, book.downloadStatus);
		assertTrue(detailMain(), detailMain().startsWith(shelves.library.getString(StringIds.library_download_cancel)));
		// A second click on the same button now stops the waiting download and shows the cancel
		// toast.
		shelves.clickDetail(ViewIds.library_detail_btn_main);
		assertEquals(DownloadStatus.DL_STATUS_CANCEL, book.downloadStatus);
		assertEquals(shelves.library.getString(StringIds.library_download_cancel_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aBookPastItsDownloadLimitIsRefusedAndNotFetched() throws Exception {
		shelves = new Shelves("shelf-download-limit");
		shelves.boughtBook(folder.newFolder("host"));
		// The sign-in's sync brought Star Cats Vol. 1, whose re-download period has ended.
		int bookId = new NativeMethod4Common().getBookIdByProductId("P0003", null);
		new NativeMethod4Common().updateDownloadStatusByBookId(bookId, DownloadStatus.DL_STATUS_STOP.statusCode, null);

		shelves.open();
		BookItem book = shelves.item(bookId);
		shelves.tap(book.height + book.positionX / 2, book.width + book.positionY / 2);
		shelves.clickDetail(ViewIds.library_detail_btn_main);
		// The refusal comes after background work, so the test waits until a dialog exists and is
		// showing.
		assertTrue(LibraryStart.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(shelves.library.getString(StringIds.library_redownload_limit), shadowOf(refused).getTitle().toString());
		assertEquals(shelves.library.getString(StringIds.library_error_download_limit_over), shadowOf(refused).getMessage().toString());
		// As in the first test, the refused book's file is never requested.
		assertTrue(shelves.downloads.requests.toString(), shelves.downloads.requests.stream().noneMatch(r -> r.startsWith("/book/")));
	}
}
