/*
 * Drives the library screen through a whole secret-shelf cycle against the library database: a
 * book is imported and placed on a new bookshelf named "Diary", the shelf settings popup gives
 * that shelf a password, the left menu's lock action locks the library, and the same action with a
 * typed password tries to unlock it. Every check reads the state from two sides: shelves() lists
 * the titles in the left menu's shelf group, and found() counts the database's search hits.
 * Together they show that locking hides the books from the menu and from search alike.
 */
package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.ShelfArray;
import jp.co.sydatra.base.ebook.util.LibrarySecurity;
import jp.co.sydatra.base.ebook.view.menulist.MenuItem;
import jp.co.sydatra.ebook.md.mediado.AppHost;

/**
 * The secret shelf: the shelf settings make the shown shelf secret with a new password, the left
 * menu's lock hides it and its books, a wrong password is refused and the right one unlocks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecretShelfTest {

	@After
	public void end() {
		// Runs after every test, so LibraryStart's end step still runs when an assertion failed
		// part way.
		LibraryStart.end();
	}

	private static View lockButton(LibraryActivity activity) {
		// Settles pending work first, so the row lookup sees the menu as the previous click left
		// it.
		AppHost.settle();
		// The row with the bookshelf label is found by its text, and its parent is the group
		// header that holds the section's action buttons; the second action is the lock.
		View group = (View) SmartShelfTest.viewWithText(activity.leftMenuFragment.menuListView,
				activity.getString(StringIds.library_menu_bookshelf)).getParent();
		return group.findViewById(ViewIds.base_sidemenu_section_action2);
	}

	/** The shelf names of the left menu's shelf group. */
	private static List<String> shelves(LibraryActivity activity) {
		List<String> names = new ArrayList<String>();
		// Only group 0 is read, so this relies on the shelf group being the adapter's first group.
		for (int i = 0; i < activity.leftMenuFragment.adapter.getChildrenCount(0); i++) {
			names.add(((MenuItem) activity.leftMenuFragment.adapter.getChild(0, i)).title);
		}
		return names;
	}

	/**
	 * Searches the database rather than the screen, so the test can check that a locked shelf's
	 * books drop out of search as well as out of the menu.
	 */
	private static int found(String keyword) {
		return ((BookArray) new NativeMethod4Library().getSearchResultBookArray(keyword, null)).getBookArray().length;
	}

	@Test
	public void secretShelfIsHiddenWhileLockedAndOpensOnlyWithItsPassword() throws Exception {
		AppHost host = new AppHost("secret");
		Activity root = LibraryStart.root(host);
		NativeMethod4Library library = new NativeMethod4Library();
		int ledger = LibraryStart.importComic("Ledger of Secrets");
		// The new bookshelf's id; its first shelf row is looked up on the next line by asking for
		// one row from offset 0.
		int diary = library.registBookShelf(2, "Diary", null);
		// The imported book is placed on that first row at position 1, so "Diary" holds exactly
		// one book.
		library.updateBookPosition(new int[]{ledger}, diary, ((ShelfArray) library.getShelfArray(diary, 0, 1, null)).ShelfArray[0].getShelfId(), 1, null);
		// The screen opens only after the data is in place, so its menu lists "Diary" from the
		// start.
		LibraryActivity activity = LibraryStart.guest(host, root);

		activity.slidingMenu.a();
		AppHost.settle();
		// Selecting "Diary" makes it the shown shelf, which is the one the shelf settings act on.
		SmartShelfTest.clickRow(activity.leftMenuFragment.menuListView, "Diary");
		activity.findViewById(ViewIds.library_bottommenu_others).performClick();
		AppHost.settle();
		activity.bottomFragment.popupWindow.findChildView(ViewIds.library_button_set_secret_bookshelf).performClick();
		AppHost.settle();
		// The dialog asks for the password twice; both fields get the same value, so the
		// confirmation matches.
		AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) password.findViewById(ViewIds.dialog_edittext)).setText("2468");
		((EditText) password.findViewById(ViewIds.dialog_edittext_confirm)).setText("2468");
		password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		assertEquals(activity.getString(StringIds.library_secret_bookshelf_set), ShadowToast.getTextOfLatestToast());
		assertTrue(LibrarySecurity.hasSecretPassword());

		activity.slidingMenu.a();
		lockButton(activity).performClick();
		AppHost.settle();
		assertTrue(LibrarySecurity.isLocked());
		// Polled, because the menu rebuilds after the lock; on a timeout the message shows the
		// names still listed.
		assertTrue(shelves(activity).toString(), LibraryStart.await(() -> !shelves(activity).contains("Diary")));
		// The ledger is the only book matching "Ledger", so 0 hits means the search hides it while
		// locked.
		assertEquals(0, found("Ledger"));
		host.screens.add(activity);
		host.shoot(activity);

		lockButton(activity).performClick();
		SmartShelfTest.type("1357");
		// A wrong password shows the error toast and leaves the library locked.
		assertEquals(activity.getString(StringIds.library_secret_password_invalid_error), ShadowToast.getTextOfLatestToast());
		assertTrue(LibrarySecurity.isLocked());

		lockButton(activity).performClick();
		SmartShelfTest.type("2468");
		assertFalse(LibrarySecurity.isLocked());
		assertTrue(shelves(activity).toString(), LibraryStart.await(() -> shelves(activity).contains("Diary")));
		// After the unlock the same search finds the ledger again, one hit.
		assertEquals(1, found("Ledger"));
	}
}
