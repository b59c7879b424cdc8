package jp.co.sydatra.base.ebook.view.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;
import jp.co.sydatra.ebook.md.mediado.AppHost;

/**
 * The "syncrequest" the app sends once its database has changed reaches the root screen's
 * receiver, which has the sync manager sync: the sign-in's (after the guest's books are carried
 * over) brings the member's bought books to the open library, and a purchase's (the store's result
 * page, "go to the library") brings the book just bought.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseSyncTest {

	@After
	public void endProcess() {
		new StoreActivityTest().endProcess();
	}

	private static int shelved(LibraryActivity library) {
		int count = 0;
		for (BookShelfManager shelf : library.getBookList().bookShelves) {
			count += shelf.bookShelf.getBookCount();
		}
		return count;
	}

	@Test
	public void syncRequestsOfTheSignInAndOfAPurchaseBringTheBoughtBooksToTheLibrary() {
		StoreServer.reset();
		AppHost host = new AppHost("purchase-sync");
		StoreActivity store = StoreActivityTest.openStore(host);
		LibraryActivity library = (LibraryActivity) host.screens.get(host.screens.size() - 2);
		// the bundled book the first start installed
		assertEquals(1, shelved(library));

		new NetUtility().initialize();
		assertTrue(AppHost.signIn("reader@example.com", "secret1"));
		assertTrue(AppHost.settleUntil(() -> shelved(library) == 1 + 3));

		// paid on the store's pages: the result page's dialog, "go to the library"
		StoreServer.session.owned.put("P0004", new String[] { "S-9", "20140101" });
		// (a sync waits while the first one's thumbnail downloads run)
		assertTrue(AppHost.settleUntil(() -> !EbookApplication.getInstance().syncing
				&& !EbookApplication.getDownloadManager().isDownloading() && !EbookApplication.getDownloadManager().isBusy()));
		assertTrue(StoreActivityTest.tapLink(store, StoreActivityTest.STORE + "member/buyresult.php?purchaseSessionId=s1"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		assertTrue(store.isFinishing());
		assertTrue(AppHost.settleUntil(() -> shelved(library) == 1 + 4));
		assertTrue(new NativeMethod4Common().getBookIdByProductId("P0004", null) > 0);
		assertTrue(AppHost.settleUntil(() -> !EbookApplication.getInstance().syncing));
		host.shoot(library);
	}
}
