/*
 * Tests changes to the rows of a bookshelf made from the library screen, using the Shelves helper
 * and reading results back from the database. The first test adds a row named "Unread" through the
 * settings popup, then turns on sections by title and by purchase date. The sections follow from
 * two bought books with set purchase dates plus one import. The second test places two books on
 * two extra rows and enters shelf mode by holding a row. It flags both rows, deletes them after
 * confirmation and checks that one row is left in the view and the database, still holding both
 * books, and that the done button ends shelf mode.
 */
package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Switch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Shelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.ShelfArray;
import jp.co.sydatra.base.ebook.view.library.gesture.CurlView;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;
import jp.co.sydatra.ebook.md.mediado.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shelves of a bookshelf: one added from the shelf settings, the books sorted into sections; flagged rows deleted in shelf mode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShelfEditTest {
	private Shelves shelves;

	@After
	public void close() {
		shelves.close();
	}

	@Test
	public void aShelfIsAddedFromTheSettingsAndTheBooksAreSortedIntoSections() {
		shelves = new Shelves("shelf-edit");
		bought("Old Harbour", 1357776000L); // 2013-01-10
		// Three days ago, so this book falls in the week section rather than today's.
		bought("Last Week", System.currentTimeMillis() / 1000 - 3 * 24 * 3600);
		Shelves.importBook("/sdcard/Download/novel.epub", "Soseki");
		shelves.open();
		int bookShelfId = shelves.shelf().getLibraryState().bookShelf.getBookShelfId();
		NativeMethod4Library library = new NativeMethod4Library();

		shelves.library.findViewById(ViewIds.library_bottommenu_others).performClick();
		// Lets 600 ms pass before the popup's buttons are looked up.
		shelves.pass(600);
		shelves.library.bottomFragment.popupWindow.findChildView(ViewIds.library_button_add_shelf).performClick();
		AppHost.settle();
		AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) name.findViewById(ViewIds.dialog_edittext)).setText("Unread");
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		// Asks for up to five rows; two come back, the default row and the new one, with the new
		// one first.
		Shelf[] rows = ((ShelfArray) library.getShelfArray(bookShelfId, 0, 5, null)).ShelfArray;
		assertEquals(2, rows.length);
		assertEquals("Unread", rows[0].getName());

		// sorting by title replaces the shelves by the title's sections
		shelves.library.findViewById(ViewIds.library_bottommenu_sort).performClick();
		shelves.pass(600);
		((Switch) shelves.library.bottomFragment.popupWindow.findChildView(ViewIds.library_switch_setting_sectiontype)).setChecked(true);
		shelves.library.bottomFragment.popupWindow.findChildView(ViewIds.library_button_sectiontype_title).performClick();
		AppHost.settle();
		Shelves.surfaces(shelves.library.getWindow().getDecorView());
		BookShelf stored = (BookShelf) library.getBookShelf(bookShelfId, null);
		// The stored bookshelf records sort flag 1, and the fragment's state has sorting enabled.
		assertEquals(1, stored.getSortFlag());
		assertEquals(true, shelves.shelf().getLibraryState().sortEnabled);

		// by purchase date: the book imported now, the one bought days ago and the old one each have their section
		shelves.library.findViewById(ViewIds.library_bottommenu_sort).performClick();
		shelves.pass(600);
		shelves.library.bottomFragment.popupWindow.findChildView(ViewIds.library_button_sectiontype_regist).performClick();
		AppHost.settle();
		List<String> sections = new ArrayList<String>();
		// Collects the section names in display order.
		for (Object section : shelves.shelf().getLibraryState().shelves) {
			sections.add(((ShelfBooks) section).shelf.getName());
		}
		// The sections follow the purchase dates: today for the import, the week for the book
		// bought three days ago, and year 2013, month 1 for the old one.
		assertEquals(Arrays.asList(shelves.library.getString(StringIds.library_dbconfig_sectionToday),
				shelves.library.getString(StringIds.library_dbconfig_sectionWeek),
				shelves.library.getString(StringIds.library_dbconfig_smartShelfYearMonth, 2013, 1)), sections);
	}

	/** A book bought in the store on the given day (Unix seconds), as the download registers it. */
	private static void bought(String title, long purchaseDate) {
		ProgramDetail program = new ProgramDetail();
		// The title doubles as the program id, so each call registers a distinct program.
		program.setProgramId(title);
		program.setTitle(title);
		program.setPurchaseDate(purchaseDate);
		new NativeMethod4Common().registProgramAndGetBookId(program, null);
	}

	/** A point of the shelf's row on the shelf's surface: near its right end, past its covers, halfway down them. */
	private float[] rowPoint(int index) {
		ShelfBooks shelf = (ShelfBooks) shelves.shelf().getLibraryState().shelves.get(index);
		// A one-element array so the lambda can hand its result out.
		float[][] found = new float[1][];
		shelves.shelf().shelfView.visitSlots(cell -> {
			// The row's view is the CurlView whose tag is this row's ShelfBooks.
			if (cell.getView() instanceof CurlView && ((CurlView) cell.getView()).tag == shelf) {
				CurlView row = (CurlView) cell.getView();
				// The point 20 px left of the surface's right edge, at half the page height,
				// converted from the row's element to the root layer, so it is in surface
				// coordinates.
				found[0] = row.getElement().convertPointTo(new float[] {shelves.surface().getWidth() - 20, row.pageHeight / 2}, row.getElement().getRootLayer());
			}
			// Returns true once the point is found.
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void flaggedShelvesAreDeletedInShelfMode() {
		shelves = new Shelves("shelf-delete");
		Shelves.importBook("/sdcard/Download/novel.epub", "Soseki");
		Shelves.importBook("/sdcard/Download/comic.zip", "Tezuka");
		NativeMethod4Library library = new NativeMethod4Library();
		int bookShelfId = library.getDefaultBookShelfID(null);
		// Two rows besides the default one: the comic goes on "Unread" and the novel on "Done", so
		// rows 1 and 2 each hold one book.
		int unread = library.registShelfBase(2, bookShelfId, "Unread", null);
		int done = library.registShelfBase(3, bookShelfId, "Done", null);
		int comic = ((BookAttribute) new NativeMethod4Common().getBookAttributeByFilePath("/sdcard/Download/comic.zip", null)).getBookId();
		int novel = ((BookAttribute) new NativeMethod4Common().getBookAttributeByFilePath("/sdcard/Download/novel.epub", null)).getBookId();
		library.updateBookPosition(new int[]{comic}, bookShelfId, unread, 1, null);
		library.updateBookPosition(new int[]{novel}, bookShelfId, done, 1, null);
		shelves.open();
		BookShelfManager state = shelves.shelf().getLibraryState();
		assertEquals(3, state.shelves.size());

		// holding a row past its covers enters shelf mode, where a tap flags a row
		float[] at = rowPoint(1);
		// A drag that starts and ends at the same point is a hold without movement, which enters
		// shelf mode.
		shelves.longPressDrag(at[0], at[1], at[0], at[1]);
		assertTrue(state.dirty);
		// The point is read anew after entering shelf mode rather than reused.
		at = rowPoint(1);
		shelves.tap(at[0], at[1]);
		at = rowPoint(2);
		shelves.tap(at[0], at[1]);
		// Both tapped rows are flagged; the top row is left unflagged.
		assertEquals(2, state.countFlaggedShelves());

		// the top bar's delete button asks, the flagged rows go
		AppHost.tap(shelves.library, ViewIds.button_discard);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(AppHost.visibleText(shelves.library), AppHost.visibleText(shelves.library).contains(shelves.library.getString(StringIds.library_delete_shelf_confirm)));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		// The result toast carries the count of deleted rows, 2.
		assertEquals(shelves.library.getString(StringIds.library_delete_shelf_result, 2), ShadowToast.getTextOfLatestToast());
		shelves.host.shoot(shelves.library);
		int first = ((ShelfBooks) state.shelves.get(0)).shelf.getShelfId();
		assertEquals(1, state.shelves.size());
		// The lambda returns false, so every slot is visited and counted.
		int[] rowsShown = new int[1];
		shelves.shelf().shelfView.visitSlots(cell -> {
			rowsShown[0]++;
			return false;
		});
		assertEquals(1, rowsShown[0]);
		// the database keeps only the first shelf
		Shelf[] rows = ((ShelfArray) library.getShelfArray(bookShelfId, 0, 5, null)).ShelfArray;
		assertEquals(1, rows.length);
		assertEquals(first, rows[0].getShelfId());
		// their books stand on the first shelf (item() looks there), in shelf mode and after it
		assertTrue(shelves.item(comic) != null && shelves.cover(comic) != null && shelves.cover(novel) != null);
		AppHost.tap(shelves.library, ViewIds.button_done);
		// The done button ends shelf mode, so the dirty flag is cleared, and the books still have
		// their covers.
		assertFalse(state.dirty);
		assertTrue(shelves.item(novel) != null && shelves.cover(comic) != null && shelves.cover(novel) != null);
	}
}
