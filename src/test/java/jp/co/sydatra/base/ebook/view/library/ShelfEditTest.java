package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Switch;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Shelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.ShelfArray;
import jp.co.sydatra.ebook.md.mediado.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Shelves of a bookshelf: one added from the shelf settings, the books sorted into sections. */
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
		Shelves.importBook("/sdcard/Download/novel.epub", "Soseki");
		shelves.open();
		int bookShelfId = shelves.shelf().getLibraryState().bookShelf.getBookShelfId();
		NativeMethod4Library library = new NativeMethod4Library();

		shelves.library.findViewById(ViewIds.library_bottommenu_others).performClick();
		shelves.pass(600);
		shelves.library.bottomFragment.popupWindow.findChildView(ViewIds.library_button_add_shelf).performClick();
		AppHost.settle();
		AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) name.findViewById(ViewIds.dialog_edittext)).setText("Unread");
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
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
		assertEquals(1, stored.getSortFlag());
		assertEquals(true, shelves.shelf().getLibraryState().sortEnabled);
	}
}
