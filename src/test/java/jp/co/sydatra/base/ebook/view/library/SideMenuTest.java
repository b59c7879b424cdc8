package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;
import jp.co.sydatra.ebook.md.mediado.AppHost;

/**
 * The library's side menus: a drag from the left edge slides the content aside and shows the
 * shelf, smart-shelf and cloud groups with the cover of the last book read, which opens it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SideMenuTest {

	@After
	public void end() {
		LibraryStart.end();
	}

	@Test
	public void leftMenuSlidesInWithGroupsAndLastBookShortcut() throws Exception {
		AppHost host = new AppHost("sidemenu");
		Activity root = LibraryStart.root(host);
		int book = LibraryStart.importComic("Quay Lights");
		new NativeMethod4Viewer().updateLastDateTime(book, System.currentTimeMillis() / 1000, null);
		LibraryActivity library = LibraryStart.guest(host, root);
		View content = library.findViewById(ViewIds.library_main_frame).getRootView();

		LibraryStart.drag(library, 5, 250, 300);
		assertTrue(library.slidingMenu.e());
		host.screens.add(library);
		host.shoot(library);
		String text = AppHost.visibleText(library);
		assertTrue(text, text.contains(library.getString(StringIds.library_menu_bookshelf)));
		assertTrue(text, text.contains(library.getString(StringIds.library_menu_smart_bookshelf)));
		assertTrue(text, text.contains(library.getString(StringIds.library_menu_cloud_bookshelf)));
		View shortcut = library.findViewById(ViewIds.layout_go_viewer);
		assertEquals(View.VISIBLE, shortcut.getVisibility());

		shortcut.performClick();
		ShadowActivity.IntentForResult viewer = shadowOf(library).getNextStartedActivityForResult();
		assertEquals(ViewerActivity.class.getName(), viewer.intent.getComponent().getClassName());
		assertEquals(book, viewer.intent.getIntExtra("bookId", 0));
		assertTrue(viewer.intent.getData().getPath().endsWith("Quay Lights.zip"));

		// A tap on the slid-aside content closes the menu.
		LibraryStart.tap(library, 300, 300);
		assertFalse(library.slidingMenu.e());
	}

	@Test
	public void alertButtonOpensTheMembersNewVolumeListWhereANoticeIsDeleted() throws Exception {
		AppHost host = new AppHost("sidemenu-alert");
		LibraryActivity library = memberLibraryWithMenuOpen(host);
		View alert = library.findViewById(ViewIds.button_menu_alert);
		assertEquals(View.VISIBLE, alert.getVisibility());

		alert.performClick();
		StoreActivity store = (StoreActivity) host.launch(shadowOf(library).getNextStartedActivity());
		// The store shows the member's notices of new volumes (notification type 5), newest first.
		assertTrue(StoreActivity.historyUrls.toString(), StoreActivity.historyUrls.get(StoreActivity.historyUrls.size() - 1).contains("notificationType=5"));
		String text = AppHost.visibleText(store);
		assertTrue(text, text.indexOf("Weather of the Sea") >= 0 && text.indexOf("Weather of the Sea") < text.indexOf("Star Cats Vol. 2"));

		// A finger's tap on a row opens the book's detail page.
		ListView rows = (ListView) store.pagerAdapter.getItem(store.pagerAdapter.getCount() - 1).getView().findViewById(ViewIds.store_listview);
		AppHost.tap(store, rows.getChildAt(0));
		assertTrue(StoreActivity.historyUrls.toString(), StoreActivity.historyUrls.get(StoreActivity.historyUrls.size() - 1).endsWith("detail.php?itemId=I0006&"));

		// With the store in thumbnail mode, as the settings popup's view mode leaves it, the alert
		// opens covers; a cell's delete tab, after its confirmation, removes the notice at the
		// server and from the grid, and a tap on a cell opens its book's detail page.
		PrefsStore.setIntPreference("store_device_select", 1);
		PrefsStore.setBooleanPreference("store_thumbnail_mode", true);
		alert.performClick();
		store = (StoreActivity) host.launch(shadowOf(library).getNextStartedActivity());
		GridView cells = (GridView) store.pagerAdapter.getItem(store.pagerAdapter.getCount() - 1).getView().findViewById(ViewIds.store_gridview);
		assertTrue(AppHost.settleUntil(() -> cells.getChildCount() == 6));
		AppHost.tap(store, cells.getChildAt(0).findViewById(ViewIds.store_list_item_delete_tab));
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(store.getString(StringIds.store_dialog_massage_delete_new_release), shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.settleUntil(() -> cells.getAdapter().getCount() == 5));
		assertEquals(Collections.singleton("I0006"), StoreServer.session.deletedNotices);
		AppHost.tap(store, cells.getChildAt(0));
		assertTrue(StoreActivity.historyUrls.toString(), StoreActivity.historyUrls.get(StoreActivity.historyUrls.size() - 1).endsWith("detail.php?itemId=I0002&"));
		host.shoot(store);
	}

	@Test
	public void newVolumeListStaysOneListPageWhenTheStoreComesBack() throws Exception {
		AppHost host = new AppHost("sidemenu-alert-back");
		LibraryActivity library = memberLibraryWithMenuOpen(host);
		library.findViewById(ViewIds.button_menu_alert).performClick();
		ActivityController<StoreActivity> screen = Robolectric.buildActivity(StoreActivity.class, shadowOf(library).getNextStartedActivity()).setup();
		AppHost.settle();

		// The member leaves the store for another screen and comes back to it: the new volume
		// list is still the one page shown, neither doubled nor replaced by the store's home.
		screen.pause().stop();
		screen.restart().resume();
		AppHost.settle();
		StoreActivity store = screen.get();
		assertEquals(StoreActivity.historyUrls.toString(), 1, store.pagerAdapter.getCount());
		assertEquals(1, StoreActivity.historyUrls.size());
		assertTrue(StoreActivity.historyUrls.toString(), StoreActivity.historyUrls.get(0).contains("notificationType=5"));
	}

	/** A member signs in, opens the library and its side menu; the store's tutorial was seen before. */
	private static LibraryActivity memberLibraryWithMenuOpen(AppHost host) throws Exception {
		StoreServer.reset();
		new NetUtility().initialize();
		Activity root = LibraryStart.root(host);
		assertTrue(AppHost.signIn("reader@example.com", "secret1"));
		LibraryActivity library = LibraryStart.guest(host, root);
		PrefsStore.setBooleanPreference("store_main_tutorial_shown", true);
		library.slidingMenu.a();
		AppHost.settle();
		return library;
	}
}
