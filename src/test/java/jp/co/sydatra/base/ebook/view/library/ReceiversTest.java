package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybooksync.SyncService;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AppControl;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookArray;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.view.DialogActivity;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;
import jp.co.sydatra.ebook.md.mediado.AppHost;

/**
 * The receivers the screens register for themselves: a sign-in's "login" broadcast registers the
 * device for push messages, carries the guest's books into the member's library and reloads the
 * open library's shelves; the "logout" broadcast puts the guest's library back and forgets the push
 * registration; the "appcontrol" broadcast a sign-in sends with the server's control value fetches
 * the app controls in force and shows the notice meant for this app.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

	@Before
	public void server() {
		StoreServer.reset();
		new NetUtility().initialize();
	}

	@After
	public void end() {
		LibraryStart.end();
	}

	private static int found(String keyword) {
		return ((BookArray) new NativeMethod4Library().getSearchResultBookArray(keyword, null)).getBookArray().length;
	}

	private static int shelvedBooks(LibraryActivity activity) {
		int count = 0;
		for (BookShelfManager shelf : activity.bookShelfManager.bookShelves) {
			count += shelf.bookShelf.getBookCount();
		}
		return count;
	}

	@Test
	public void loginAndLogoutBroadcastsReachTheOpenScreens() throws Exception {
		AppHost host = new AppHost("receivers");
		Activity root = LibraryStart.root(host);
		LibraryStart.importComic("Guest Almanac");
		LibraryActivity activity = LibraryStart.guest(host, root);
		assertFalse(com.c.a.a.a.c(EbookApplication.getAppContext()));

		assertTrue(new LoginService().login("reader@example.com", "secret1", true, null));
		AppHost.settle();
		assertTrue(com.c.a.a.a.c(EbookApplication.getAppContext()));
		assertEquals(1, found("Guest Almanac"));
		int guestBooks = shelvedBooks(activity);
		LibraryStart.importComic("Member Almanac");
		activity.bookShelfManager.bookShelves.clear();
		new LoginService().login("reader@example.com", "secret1", true, null);
		assertTrue(LibraryStart.await(() -> shelvedBooks(activity) == guestBooks + 1));
		// The push client has its id now: this sign-in registers it at the server.
		String pushId = com.c.a.a.a.b(EbookApplication.getAppContext());
		assertTrue(LibraryStart.await(() -> StoreServer.devices.containsKey(pushId)));
		assertEquals(2, StoreServer.devices.get(pushId)[0]);

		assertTrue(new LoginService().logout(null));
		AppHost.settle();
		assertFalse(com.c.a.a.a.c(EbookApplication.getAppContext()));
		assertEquals(0, found("Member Almanac"));
	}

	@Test
	public void appControlBroadcastOfASignInShowsTheServersNotice() {
		AppControl notice = new AppControl();
		notice.setId("AC1");
		notice.setOs("Android");
		notice.setType(1);
		// a minimum app version of one number, met by this app (2.2.1.0)
		notice.setAppMinVer("2");
		notice.setMessage("Version 9 is out: please update.");
		StoreServer.appControls.add(notice);
		AppHost host = new AppHost("receivers-appcontrol");
		LibraryActivity activity = LibraryStart.guest(host, LibraryStart.root(host));
		shadowOf(activity).clearNextStartedActivities();

		// the sign-in hands the control value "AC1" on; the library's receiver fetches the controls
		assertTrue(new LoginService().login("reader@example.com", "secret1", true, null));
		assertTrue(LibraryStart.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
		Intent dialog = shadowOf(activity).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
		Activity shown = host.launch(dialog);
		assertTrue(AppHost.visibleText(shown).contains("Version 9 is out: please update."));
	}

	@Test
	public void readingPositionsSyncedWhileTheConditionEditorIsOpenLeaveItOpen() throws Exception {
		AppHost host = new AppHost("receivers-sync");
		Activity root = LibraryStart.root(host);
		int book = LibraryStart.importComic("Tide Tables");
		LibraryActivity activity = LibraryStart.guest(host, root);
		// the smart group's add action puts the condition editor in the main frame
		activity.slidingMenu.a();
		AppHost.settle();
		View smartGroup = (View) SmartShelfTest.viewWithText(activity.leftMenuFragment.menuListView,
				activity.getString(StringIds.library_menu_smart_bookshelf)).getParent();
		smartGroup.findViewById(ViewIds.base_sidemenu_section_action).performClick();
		AppHost.settle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame) instanceof SmartConditionFragment);

		// another device's reading positions arrive
		Robolectric.buildService(SyncService.class).create().get().onSyncReadingInfo(0x20000, new int[] { book });
		AppHost.settle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame) instanceof SmartConditionFragment);
		assertFalse(activity.isFinishing());
	}
}
