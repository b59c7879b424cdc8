package jp.co.sydatra.ebook.md.mediado.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelf;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.ebook.md.mediado.AppHost;
import jp.co.sydatra.ebook.md.mediado.R;

/**
 * The launcher's MAIN intent reaches RootActivity, which checks the storage, the database and the
 * preinstall (the bundled book) and then offers Login and Guest: Guest opens the library, which shows
 * the bundled book, Login the login choice.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherRootTest {

	@Test
	public void launcherReachesRootWhoseButtonsOpenLibraryAndLogin() {
		AppHost.coldStart();
		AppHost host = new AppHost("launcher");
		Activity root = host.start(AppHost.launcherIntent(), 2);
		assertEquals(RootActivity.class, root.getClass());
		assertEquals(View.VISIBLE, root.findViewById(R.id.layout_buttons).getVisibility());

		root.findViewById(R.id.button_guest).performClick();
		Intent library = shadowOf(root).getNextStartedActivity();
		assertEquals(LibraryActivity.class.getName(), library.getComponent().getClassName());

		// the first start installed the bundled comic and its cover: the new guest's library shows it
		host.launch(library);
		NativeMethod4Library db = new NativeMethod4Library();
		assertEquals(1, ((BookShelf) db.getBookShelf(db.getDefaultBookShelfID(null), null)).getBookCount());
		NativeMethod4Common common = new NativeMethod4Common();
		int bundled = common.getBookIdByProductId("PREIN0001", null);
		Book book = (Book) db.getBookInformation(bundled, null);
		assertEquals("Two Plain Pages", book.getTitle());
		assertTrue(book.isDownloaded());
		assertTrue(new File(String.valueOf(common.getThumbnailPath(bundled, null))).length() > 0);
		// the shelf's cover is made from that thumbnail (kept for the 2-axis shelf)
		assertTrue(AppHost.settleUntil(() -> new File(StoragePaths.getThumbnailDir(9), "guest_plain_comic/biaxial").length() > 0));

		root.findViewById(R.id.button_login).performClick();
		ShadowActivity.IntentForResult login = shadowOf(root).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(1001, login.requestCode);
	}
}
