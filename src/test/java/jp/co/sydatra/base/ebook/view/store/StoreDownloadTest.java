package jp.co.sydatra.base.ebook.view.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.ebook.md.mediado.AppHost;

/**
 * Download a book from the store: the book page's download link is the app's own link; the app
 * logs in with its assertion code, registers the bought book in the library and, as the library
 * downloads automatically, starts its download, whose licence check the stand-in refuses; the
 * user sees that outcome and no file is fetched.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreDownloadTest {

    @After
    public void endProcess() {
        new StoreActivityTest().endProcess();
    }

    @Test
    public void downloadFromTheStoreStopsAtTheRefusedLicence() {
        StoreServer.reset();
        StoreActivityTest.logIn();
        PrefsStore.setBooleanPreference("library_auto_download", true);
        AppHost host = new AppHost("store-download");
        StoreActivity store = StoreActivityTest.openStore(host);

        assertTrue(StoreActivityTest.tapLink(store, "hybookmd://download/P0002?title=Harbour%20Lights&assertionCode=AC-1001"));
        Intent view = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        Activity last = host.start(view, 4);
        assertEquals(LibraryActivity.class, last.getClass());

        String refused = last.getString(StringIds.message_not_downloadable);
        assertTrue(AppHost.settleUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast())));
        // The bought book stands in the library, not downloaded.
        int bookId = new NativeMethod4Common().getBookIdByProductId("P0002", null);
        assertTrue(bookId > 0);
        BookAttribute book = (BookAttribute) new NativeMethod4Common().getBookAttribute(bookId, null);
        assertTrue(book.getPath() == null || !new java.io.File(book.getPath()).exists());
    }
}
