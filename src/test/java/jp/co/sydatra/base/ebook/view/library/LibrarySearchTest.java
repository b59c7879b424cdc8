/*
 * Checks the library search from the right menu. Two comics are imported and one is moved onto the
 * first shelf of a new bookshelf. A keyword search must then list only that book with a count of
 * one, and a tap on the result must show its bookshelf in the main frame.
 */
package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.ShelfArray;
import jp.co.sydatra.ebook.md.mediado.AppHost;

/**
 * Searching the library from the right menu: the search button slides the menu in, a keyword
 * lists the matching books, and a result opens the shelf that holds it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibrarySearchTest {

	/**
	 * Ends the app after each test, so the next launcher start begins as in a new process.
	 */
	@After
	public void end() {
		LibraryStart.end();
	}

	@Test
	public void resultOpensItsShelf() throws Exception {
		AppHost host = new AppHost("search");
		Activity root = LibraryStart.root(host);
		NativeMethod4Library library = new NativeMethod4Library();
		LibraryStart.importComic("Morning Tide");
		int harbour = LibraryStart.importComic("Harbour Nights");
		int comics = library.registBookShelf(2, "Comics", null);
		// The new bookshelf's first shelf receives Harbour Nights, so its search result leads to
		// Comics and not to the bookshelf the library opened on.
		int firstShelf = ((ShelfArray) library.getShelfArray(comics, 0, 1, null)).ShelfArray[0].getShelfId();
		library.updateBookPosition(new int[]{harbour}, comics, firstShelf, 1, null);
		LibraryActivity activity = LibraryStart.guest(host, root);

		activity.findViewById(ViewIds.library_button_search).performClick();
		AppHost.settle();
		assertTrue(activity.slidingMenu.f());
		EditText keyword = (EditText) activity.findViewById(ViewIds.library_edit_search);
		keyword.setText("Harbour");
		// The search runs from the keyboard's search action on the keyword field.
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppHost.settle();
		host.screens.add(activity);
		host.shoot(activity);

		ViewGroup results = activity.rightMenuFragment.resultList.contentContainer;
		// Only Harbour Nights matches the keyword Harbour, so Morning Tide adds no row.
		assertEquals(1, results.getChildCount());
		String text = AppHost.visibleText(activity);
		// the result count shows the number found
		assertTrue(text, text.contains(activity.getString(StringIds.library_search_book_result_count, 1)));
		// The count text for two must be absent, so a count that included both books would fail.
		assertFalse(text, text.contains(activity.getString(StringIds.library_search_book_result_count, 2)));
		assertEquals("Harbour Nights", ((TextView) results.getChildAt(0).findViewById(ViewIds.library_searchresult_item_title)).getText().toString());

		// Tapping the result closes the menu and shows the bookshelf that holds the book, here
		// Comics, in the main frame.
		results.getChildAt(0).performClick();
		AppHost.settle();
		assertFalse(activity.slidingMenu.e());
		Fragment shown = activity.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
		assertEquals(comics, ((LibraryBaseFragment) shown).getLibraryState().bookShelf.getBookShelfId());
	}
}
