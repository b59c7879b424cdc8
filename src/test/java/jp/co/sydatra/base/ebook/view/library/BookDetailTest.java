package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RatingBar;

import java.io.File;
import java.nio.file.Files;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.DownloadStatus;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;
import jp.co.sydatra.ebook.md.mediado.AppHost;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The detail of a bought, downloaded book that has been read before. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookDetailTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Shelves shelves;

	@After
	public void close() {
		shelves.close();
	}

	@Test
	public void detailReadsFromTheMarkOrTheStartOpensTheStoreAndStoresAndSendsTheRating() throws Exception {
		shelves = new Shelves("book-detail");
		ProgramDetail detail = shelves.boughtBook(folder.newFolder("host"));
		// the member's bought book, downloaded earlier and read
		int bookId = new NativeMethod4Common().registProgramAndGetBookId(detail, null);
		File file = new File(StoragePaths.getContentsDir(), "M1001_quiet_harbour.epub");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[2048]);
		new NativeMethod4Common().updateBookPath(bookId, file.getPath(), null);
		new NativeMethod4Common().updateDownloadStatusByBookId(bookId, DownloadStatus.DL_STATUS_COMPLETED.statusCode, null);
		new NativeMethod4Viewer().updateLastDateTime(bookId, System.currentTimeMillis() / 1000, null);

		shelves.open();
		BookItem book = shelves.item(bookId);
		shelves.tap(book.height + book.positionX / 2, book.width + book.positionY / 2);

		shelves.clickDetail(ViewIds.library_detail_btn_main);
		Intent viewer = shadowOf(shelves.library).getNextStartedActivity();
		assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(bookId, viewer.getIntExtra("bookId", 0));
		assertFalse(viewer.getBooleanExtra("fromFirst", true));

		shelves.tap(book.height + book.positionX / 2, book.width + book.positionY / 2);
		shelves.clickDetail(ViewIds.library_detail_btn_read_first);
		viewer = shadowOf(shelves.library).getNextStartedActivity();
		assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
		assertTrue(viewer.getBooleanExtra("fromFirst", false));

		// a bought book: the next volume is looked up in the store
		shelves.tap(book.height + book.positionX / 2, book.width + book.positionY / 2);
		shelves.clickDetail(ViewIds.library_detail_btn_check_next);
		Intent store = shadowOf(shelves.library).getNextStartedActivity();
		assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
		assertEquals(bookId, store.getIntExtra("titleId", 0));

		shelves.tap(book.height + book.positionX / 2, book.width + book.positionY / 2);
		shelves.clickDetail(ViewIds.library_detail_btn_rating);
		AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
		((RatingBar) rating.findViewById(ViewIds.dialog_ratingBar)).setRating(4);
		rating.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		AppHost.settle();
		Book stored = (Book) new NativeMethod4Library().getBookInformation(bookId, null);
		assertEquals(8, stored.getRate());
		// sent to the store in the background
		for (int i = 0; i < 100 && StoreServer.book(detail.getProgramId()).ratings.isEmpty(); i++) {
			shelves.pass(100);
			Thread.sleep(50);
		}
		assertEquals(Integer.valueOf(8), StoreServer.book(detail.getProgramId()).ratings.get(0));
	}

	@Test
	public void theListDetailsNextVolumeButtonListsTheBooksSeriesInTheStore() throws Exception {
		shelves = new Shelves("book-detail-series");
		shelves.boughtBook(folder.newFolder("host"));
		// The sign-in's sync brought The Quiet Harbour, of the series it shares with Harbour Lights.
		int bookId = new NativeMethod4Common().getBookIdByProductId("P0001", null);
		shelves.open();
		LibraryScreenTest.chooseDisplayType(shelves, 2);
		float[] cover = shelves.coverCentre(bookId);
		shelves.tap(cover[0], cover[1]);
		shelves.clickDetail(ViewIds.library_detail_btn_check_next);
		StoreActivity store = (StoreActivity) shelves.host.launch(shadowOf(shelves.library).getNextStartedActivity());
		assertTrue(AppHost.settleUntil(() -> AppHost.visibleText(store).contains("Harbour Lights")));
		String shown = AppHost.visibleText(store);
		assertTrue(shown, shown.contains("The Quiet Harbour") && !shown.contains("Weather of the Sea") && !shown.contains("Star Cats"));
		shelves.host.shoot(store);
	}

	/** The main button of the book's detail, and the dialog it leads to. */
	private AlertDialog openRefused(BookItem book) {
		shelves.tap(book.height + book.positionX / 2, book.width + book.positionY / 2);
		shelves.clickDetail(ViewIds.library_detail_btn_main);
		assertTrue(LibraryStart.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		assertEquals(null, shadowOf(shelves.library).getNextStartedActivity());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void aBookPastItsReadingLimitIsRefusedByTheServerAndOfflineByItsStoredLimit() throws Exception {
		shelves = new Shelves("book-detail-limit");
		shelves.boughtBook(folder.newFolder("host"));
		// The sign-in's sync brought Star Cats Vol. 1, whose reading period has ended; its file is
		// on the device.
		NativeMethod4Common common = new NativeMethod4Common();
		int bookId = common.getBookIdByProductId("P0003", null);
		File file = new File(StoragePaths.getContentsDir(), "M1001_star_cats_1.pdf");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[2048]);
		common.updateBookPath(bookId, file.getPath(), null);
		common.updateDownloadStatusByBookId(bookId, DownloadStatus.DL_STATUS_COMPLETED.statusCode, null);
		shelves.open();
		BookItem book = shelves.item(bookId);
		String message = shelves.library.getString(StringIds.library_error_reading_limit_over);

		AlertDialog refused = openRefused(book);
		assertEquals(message, shadowOf(refused).getMessage().toString());
		refused.dismiss();
		// Offline, the library's stored limit refuses it.
		NetConfig.host = "";
		assertEquals(message, shadowOf(openRefused(book)).getMessage().toString());
	}
}
