/*
 * Drives edit mode on the shelf view through touch. A hold on a cover enters edit mode, taps
 * select books, and the top bar's buttons then delete the selection or move it to a shelf of
 * another bookshelf. Each result is read back from the library database, not from the screen.
 */
package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Shelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.ShelfArray;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;
import jp.co.sydatra.ebook.md.mediado.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Edit mode on the 2-axis shelf: a held cover enters it, taps select, the top bar acts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditModeTest {
	/**
	 * Each test assigns this first. It is closed after every test.
	 */
	private Shelves shelves;

	@After
	public void close() {
		shelves.close();
	}

	/**
	 * This is the first entry of the library state's shelves, cast to ShelfBooks. The tests index
	 * its books in the order they were imported.
	 */
	private ShelfBooks firstShelf() {
		return (ShelfBooks) shelves.shelf().getLibraryState().shelves.get(0);
	}

	/**
	 * Taps the point computed from the item's fields, by the same formula the tests use for the
	 * hold position.
	 */
	private void tapBook(BookItem book) {
		shelves.tap(book.height + book.positionX / 2, book.width + book.positionY / 2);
	}

	@Test
	public void selectedBooksAreDeletedFromTheLibrary() {
		shelves = new Shelves("edit-mode");
		Shelves.importBook("/sdcard/Download/novel.epub", "Soseki");
		Shelves.importBook("/sdcard/Download/comic.zip", "Tezuka");
		Shelves.importBook("/sdcard/Download/poems.epub", "Basho");
		shelves.open();
		BookItem novel = firstShelf().books.get(0);
		// The drag starts and ends at the same point, which makes it a hold without movement on
		// the first book.
		float x = novel.height + novel.positionX / 2, y = novel.width + novel.positionY / 2;

		// holding a cover enters edit mode
		shelves.longPressDrag(x, y, x, y);
		// The hold leaves pendingRefresh set in the library state.
		assertTrue(shelves.shelf().getLibraryState().pendingRefresh);
		// The hold itself selects nothing: only the taps on books 0 and 2 count, which gives two.
		tapBook(firstShelf().books.get(0));
		tapBook(firstShelf().books.get(2));
		assertEquals(2, shelves.shelf().getLibraryState().countSelectedBooks());

		shelves.library.findViewById(ViewIds.button_discard).performClick();
		AppHost.settle();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// The visible text must include poems, a selected book's title. The text is also the
		// assert message, so a failure shows what was on screen.
		assertTrue(AppHost.visibleText(shelves.library), AppHost.visibleText(shelves.library).contains("poems"));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		BookShelf shelf = (BookShelf) new NativeMethod4Library().getBookShelf(shelves.shelf().getLibraryState().bookShelf.getBookShelfId(), null);
		// Three books were imported and two deleted, so the bookshelf keeps one book.
		assertEquals(1, shelf.getBookCount());
	}

	@Test
	public void aSelectedBookIsMovedToAnotherBookshelf() {
		shelves = new Shelves("edit-move");
		Shelves.importBook("/sdcard/Download/novel.epub", "Soseki");
		Shelves.importBook("/sdcard/Download/comic.zip", "Tezuka");
		// The new bookshelf's id is kept so its first shelf can be read at the end.
		int comics = new NativeMethod4Library().registBookShelf(2, "Comics", null);
		shelves.open();
		BookItem novel = firstShelf().books.get(0);
		BookItem comic = firstShelf().books.get(1);
		float x = novel.height + novel.positionX / 2, y = novel.width + novel.positionY / 2;
		shelves.longPressDrag(x, y, x, y);
		// After the hold on the novel only the comic is tapped, so the comic is the book that
		// moves.
		tapBook(comic);

		shelves.library.findViewById(ViewIds.button_edit).performClick();
		ListView menu = (ListView) shelves.shelf().actionMenu.findChildView(ViewIds.list_popup_panel_list);
		// The first row of the edit menu, then row 1 of the bookshelf list and row 0 of that
		// bookshelf's shelves, pick Comics and its first shelf.
		shadowOf(menu).performItemClick(0);
		AppHost.settle();
		ListView bookshelves = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		shadowOf(bookshelves).performItemClick(1);
		AppHost.settle();
		// then the shelf of that bookshelf
		ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		shadowOf(rows).performItemClick(0);
		AppHost.settle();
		// Reads up to five books from the first shelf of Comics. Exactly one book, titled comic,
		// shows that the move happened and the novel stayed behind.
		Book[] moved = ((BookArray) new NativeMethod4Library().getBookArray(
				((Shelf) ((ShelfArray) new NativeMethod4Library().getShelfArray(comics, 0, 1, null)).ShelfArray[0]).getShelfId(), 0, 5, null)).getBookArray();
		assertEquals(1, moved.length);
		assertEquals("comic", moved[0].getTitle());
	}
}
