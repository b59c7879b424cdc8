/*
 * Builds two library books and opens each in a viewer in turn, checking the left menu along the
 * way. The first book is imported through ViewerRun. It is opened from the library, and the side
 * menu's back button finishes that viewer. The second book is registered as a bought program with
 * purchase data. With it open, the menu lists the first book under recent books and offers three
 * store entries. Started intents are read from Robolectric's queue in the order the clicks fire.
 */
package jp.co.sydatra.base.ebook.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.DownloadStatus;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.PurchaseType;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.FileInformation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ItemDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

/** The viewer's left menu: its back button, the books read before, and the store's pages for a bought book. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerLeftMenuTest {
	private ViewerRun run;

	@After
	public void closeApp() {
		run.close();
	}

	/** A book bought in the store, as the download registers it, with the comic as its file. */
	private int registerBought(File file) {
		// One program with one author, one item and one file. The file's path and size are taken
		// from the comic just written.
		ProgramDetail program = new ProgramDetail();
		program.setProgramId("P-COMIC");
		program.setTitle("Bought Comic");
		Author author = new Author();
		author.setName("Tezuka");
		program.setAuthorArray(new Author[] { author });
		FileInformation info = new FileInformation();
		info.setPath(file.getPath());
		info.setFileSize(file.length());
		info.setDownloadStatus(DownloadStatus.DL_STATUS_COMPLETED.statusCode);
		ItemDetail item = new ItemDetail();
		item.setPurchaseDeviceType(PurchaseType.PURCHASE_TYPE_ANDROID.code);
		item.setFileArray(new FileInformation[] { info });
		program.setItemDetailArray(new ItemDetail[] { item });
		// The purchase date is stored in seconds: currentTimeMillis divided by 1000.
		program.setPurchaseDate(System.currentTimeMillis() / 1000);
		// The id returned here is the one the store's author intent must carry later in the test.
		return new NativeMethod4Common().registProgramAndGetBookId(program, null);
	}

	@Test
	public void recentBooksAndStoreLinks() throws Exception {
		// The constructor cold-starts the app and opens the guest library, so a viewer can be
		// reached from the library.
		run = new ViewerRun("viewer-leftmenu");
		PrefsStore.setBooleanPreference("page_main_tutorial_shown", true);
		// A book read before and left by the left menu's back button, then the bought one opened now.
		int earlier = run.register(ViewerRun.writeComic("earlier"), "Earlier Comic");
		ViewerRun.settlePages();
		// openFromLibrary calls the library fragment's syncBook by reflection and returns the
		// intent it started for a result. startViewer then builds the viewer from that intent.
		ViewerActivity first = run.startViewer(run.openFromLibrary(earlier));
		// The bottom bar's index button opens the side menu, where the back button lives.
		first.findViewById(ViewIds.viewer_bottombar_index).performClick();
		ViewerRun.settlePages();
		assertTrue(first.slidingMenu.e());
		TextView back = (TextView) first.findViewById(ViewIds.button_menu_back);
		assertEquals(first.getString(StringIds.back), back.getText().toString());
		back.performClick();
		assertTrue(first.isFinishing());
		// The viewer controller is a single field, so the first viewer is destroyed before
		// startViewer replaces it.
		run.closeViewer();
		int bought = registerBought(ViewerRun.writeComic("bought"));
		ViewerActivity viewer = run.startViewer(run.openFromLibrary(bought));
		assertEquals("Bought Comic", ((TextView) viewer.findViewById(ViewIds.text_title)).getText().toString());

		LeftMenuFragment menu = viewer.leftMenuFragment;
		ViewGroup recent = (ViewGroup) menu.menuTab.contentContainer;
		// Only the earlier book is listed here; the open one is not. A click on child 0 later
		// reopens it.
		assertEquals(1, recent.getChildCount());
		ViewGroup store = (ViewGroup) menu.searchTab.contentContainer;
		assertEquals(3, store.getChildCount());
		assertEquals(viewer.getString(StringIds.menu_store_search_author), ((TextView) store.getChildAt(0)).getText().toString());

		store.getChildAt(0).performClick();
		// getNextStartedActivity removes the intent it returns. The reopen intent read below is
		// therefore the later one, from the recent-book click.
		Intent author = shadowOf(viewer).getNextStartedActivity();
		assertEquals(StoreActivity.class.getName(), author.getComponent().getClassName());
		// A missing extra would read as -1 and fail here.
		assertEquals(bought, author.getIntExtra("author", -1));

		// The earlier book opens through the relay, and this viewer closes.
		recent.getChildAt(0).performClick();
		Intent reopen = shadowOf(viewer).getNextStartedActivity();
		assertEquals(ViewerRelayActivity.class.getName(), reopen.getComponent().getClassName());
		assertEquals(earlier, reopen.getIntExtra("bookId", -1));
		assertTrue(viewer.isFinishing());
	}
}
