/*
 * Drives the library's left menu and smart-shelf condition editor the way a user would, then
 * checks what was saved. The helpers find views by their exact text, tap list rows, pick from the
 * latest list dialog and type into the latest input dialog. Each helper calls AppHost.settle after
 * its action so the next lookup sees the updated screen. Because pick and type act on
 * ShadowDialog.getLatestDialog, each must run right after the click that opens its dialog. The
 * saved shelf is read back through NativeMethod4Library.
 */
package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.SmartSearchType;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartBookShelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartBookShelfArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchCondition;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;
import jp.co.sydatra.ebook.md.mediado.AppHost;

/**
 * Smart shelves from the left menu: the smart group's add action opens the condition editor, a
 * condition picked and typed in shows the preview count, Done saves the shelf, and the menu's
 * edit mode reopens it with its condition for a change.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartShelfTest {
	/**
	 * Runs after every test, even a failing one, so the library started through LibraryStart is
	 * torn down before the next test.
	 */
	@After
	public void end() {
		LibraryStart.end();
	}

	/** The view in the group whose text is the given one. */
	static View viewWithText(View view, String text) {
		// Depth-first search in child order, so the first match wins; the whole text must match,
		// not just part of it.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		// Callers use the result without a null check, so a text that is not on screen fails the
		// test with a NullPointerException.
		return null;
	}

	/** Clicks the list's row that shows the given text, as a tap on it does. */
	static void clickRow(android.widget.AbsListView list, String text) {
		View row = viewWithText(list, text);
		// The match is usually a TextView nested inside a row, and getPositionForView needs a
		// direct child of the list, so this climbs from the text up to that child.
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		int position = list.getPositionForView(row);
		// Uses the adapter's id for that position, so the item-click listener gets the same
		// arguments a real tap would give it.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		AppHost.settle();
	}

	/** Clicks the row of the dialog's list whose label is the given one. */
	static void pick(String label) {
		AppHost.settle();
		// This is the list dialog opened by the caller's previous click; any newer dialog would be
		// searched instead.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView list = dialog.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Compares each adapter item's toString with the label; the first equal row is
			// clicked.
			if (label.equals(list.getAdapter().getItem(i).toString())) {
				shadowOf(dialog).clickOnItem(i);
				AppHost.settle();
				return;
			}
		}
		// Reached only when no row matches; the message names the missing label.
		throw new AssertionError("no " + label);
	}

	/** Types into the open input dialog and presses OK. */
	static void type(String text) {
		AppHost.settle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(ViewIds.dialog_edittext)).setText(text);
		// The positive button stands for OK; the settle after it lets the condition screen update.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
	}

	private static SmartBookShelf stored(int id) {
		// Reads every smart shelf from the store on each call, so a lookup made after Done sees
		// the saved counts.
		for (SmartBookShelf shelf : ((SmartBookShelfArray) new NativeMethod4Library().getSmartBookShelfArray(null)).getSmartBookShelfArray()) {
			if (shelf.getBookShelfId() == id) {
				return shelf;
			}
		}
		throw new AssertionError("no smart shelf " + id);
	}

	private static SmartConditionFragment editor(LibraryActivity activity) {
		Fragment shown = activity.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
		// Throws ClassCastException if the main frame shows any other fragment, such as the shelf
		// view.
		return (SmartConditionFragment) shown;
	}

	@Test
	public void conditionsArePreviewedSavedAndEdited() throws Exception {
		AppHost host = new AppHost("smartshelf");
		Activity root = LibraryStart.root(host);
		LibraryActivity activity = LibraryStart.guest(host, root);
		LibraryStart.importComic("Lantern Nights");
		LibraryStart.importComic("Lantern Dawn");
		LibraryStart.importComic("Morning Tide");
		String smartTitle = activity.getString(StringIds.library_menu_smart_bookshelf);

		activity.slidingMenu.a();
		AppHost.settle();
		// The smart group's title text sits inside its section header, so the header is the text's
		// parent, and the add action is searched for inside it.
		View smartGroup = (View) viewWithText(activity.leftMenuFragment.menuListView, smartTitle).getParent();
		smartGroup.findViewById(ViewIds.base_sidemenu_section_action).performClick();
		AppHost.settle();
		ViewGroup conditions = (ViewGroup) activity.findViewById(ViewIds.library_layout_smart_condition);

		viewWithText(conditions, activity.getString(StringIds.library_condition_add)).performClick();
		pick(activity.getString(StringIds.library_condition_title));
		type("Lantern");
		host.screens.add(activity);
		host.shoot(activity);
		// Two of the three imported titles contain "Lantern" (Nights and Dawn; Morning Tide does
		// not), so the preview must show the count 2. On failure, the visible text is the message.
		assertTrue(AppHost.visibleText(activity), viewWithText(conditions, activity.getString(StringIds.library_smart_preview_format, 2)) != null);

		activity.findViewById(ViewIds.library_smart_btn_done).performClick();
		AppHost.settle();
		// The new shelf is shown; its title opens the editor with its condition.
		BookShelfManager shown = ((LibraryBaseFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame)).getLibraryState();
		// The id of the shelf now shown; every later store lookup and the editor check use it.
		int id = shown.bookShelf.getBookShelfId();
		assertTrue(shown.smart);
		assertEquals(2, stored(id).getBookCount());
		TextView title = (TextView) activity.findViewById(ViewIds.library_shelf_title);
		// The shelf title on screen must equal the stored name.
		assertEquals(stored(id).getName(), title.getText().toString());
		title.performClick();
		AppHost.settle();
		assertEquals(id, editor(activity).smartShelf.bookShelf.getBookShelfId());
		conditions = (ViewGroup) activity.findViewById(ViewIds.library_layout_smart_condition);
		// The condition saved earlier reappears under the AND section label.
		assertTrue(viewWithText(conditions, activity.getString(StringIds.library_condition_section_and)) != null);
		viewWithText(conditions, activity.getString(StringIds.library_condition_add)).performClick();
		pick(activity.getString(StringIds.library_condition_author));
		// The test expects only one of the two Lantern books to match this author, so the count
		// below drops from 2 to 1.
		type("Author of Lantern Dawn");
		activity.findViewById(ViewIds.library_smart_btn_done).performClick();
		AppHost.settle();

		NativeMethod4Library library = new NativeMethod4Library();
		SmartSearchCondition condition = (SmartSearchCondition) library.getSearchConditionClass(library.getSearchConditionJson(id, null), null);
		// The AND types come back in the order the conditions were added: title first, then
		// author.
		assertArrayEquals(new int[]{SmartSearchType.SMART_SEARCH_TITLE.code, SmartSearchType.SMART_SEARCH_AUTHOR.code}, condition.getAndType());
		assertEquals(1, stored(id).getBookCount());
	}
}
