/*
 * Checks which bookshelf the library opens on and how the display type setting changes the main
 * fragment. The saved last-bookshelf preference picks the bookshelf. The choice made through
 * chooseDisplayType swaps in a grid or list fragment and is stored on the bookshelf in the
 * database. The tests also check that covers are laid out in both views, and that a wallpaper file
 * which is not a picture still lets the shelf open.
 */
package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.BookshelfBackgroundType;
import jp.co.sydatra.base.ebook.hybookdb.BookshelfDisplayType;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.view.SimpleSpinner;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;
import jp.co.sydatra.ebook.md.mediado.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Guest opens the library on the shelf last shown; the shelf settings switch its view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryScreenTest {

	/**
	 * Each test assigns this first. It is closed after every test.
	 */
	private Shelves shelves;

	@After
	public void close() {
		shelves.close();
	}

	@Test
	public void opensOnTheLastShelfAndSwitchesAmongShelfGridAndList() {
		shelves = new Shelves("library-screen");
		Shelves.importBook("/sdcard/Download/novel.epub", "Soseki");
		NativeMethod4Library library = new NativeMethod4Library();
		int comics = library.registBookShelf(2, "Comics", null);
		// The saved id makes the library open on Comics rather than the first bookshelf.
		PrefsStore.setIntPreference("library_last_bookshelf_id", comics);

		// until the shelf list is loaded the library is empty
		shelves.create();
		assertTrue(shelves.main() instanceof EmptyLibraryFragment);

		// Once opened, the Comics bookshelf from the preference is shown, with its name in the
		// shelf title.
		shelves.open();
		assertTrue(shelves.main() instanceof LibraryShelfFragment);
		assertEquals(comics, shelves.shelf().getLibraryState().bookShelf.getBookShelfId());
		assertEquals("Comics", ((TextView) shelves.library.findViewById(ViewIds.library_shelf_title)).getText().toString());

		// Row 1 of the choice dialog gives LibraryShelfFragment2 and stores the grid code on the
		// bookshelf. Row 2 below gives LibraryShelfFragment3 and the list code.
		chooseDisplayType(shelves, 1);
		assertTrue(shelves.main() instanceof LibraryShelfFragment2);
		assertEquals(BookshelfDisplayType.BOOKSHELF_DISPLAY_GRID.code, ((BookShelf) library.getBookShelf(comics, null)).getDisplayType());

		chooseDisplayType(shelves, 2);
		assertTrue(shelves.main() instanceof LibraryShelfFragment3);
		assertEquals(BookshelfDisplayType.BOOKSHELF_DISPLAY_LIST.code, ((BookShelf) library.getBookShelf(comics, null)).getDisplayType());
		shelves.host.shoot(shelves.library);
	}

	@Test
	public void gridAndListShowTheShelfsBooksAndATapOpensTheBooksDetail() {
		shelves = new Shelves("library-views");
		Shelves.importBook("/sdcard/Download/comic.zip", "Tezuka");
		shelves.open();
		int bookId = ((ShelfBooks) shelves.shelf().getLibraryState().shelves.get(0)).books.get(0).book.getBookId();
		// Rows 1 and 2 are the grid and list views. In each, the cover must be placed, and a tap
		// on it must show the detail with the title comic.
		for (int type = 1; type <= 2; type++) {
			chooseDisplayType(shelves, type);
			float[] cover = shelves.coverCentre(bookId);
			// A null cover position fails with a message naming the view type.
			assertTrue("view " + type + " lays out the book", cover != null);
			shelves.tap(cover[0], cover[1]);
			assertEquals("comic", ((TextView) shelves.detail().findViewById(ViewIds.library_detail_txt_title)).getText().toString());
		}
		shelves.host.shoot(shelves.library);
	}

	@Test
	public void aShelfWhoseWallpaperFileIsNoPictureOpensInShelfAndGridView() throws Exception {
		shelves = new Shelves("library-wallpaper");
		NativeMethod4Library library = new NativeMethod4Library();
		int comics = library.registBookShelf(2, "Comics", null);
		PrefsStore.setIntPreference("library_last_bookshelf_id", comics);
		// the copied wallpaper is no picture (a broken download, say)
		File wallpaper = new File(StoragePaths.getBaseStorageDir(), "Wallpaper/" + comics + "_.jpg");
		wallpaper.getParentFile().mkdirs();
		Files.write(wallpaper.toPath(), "not a picture".getBytes("UTF-8"));
		// The background type is wallpaper, pointing at that file. The empty strings and the white
		// label colour fill the other fields.
		BookShelfBackgroundData background = new BookShelfBackgroundData();
		background.setBackgroundType(BookshelfBackgroundType.BOOKSHELF_BACKGROUND_WALLPAPER.code);
		background.setBackgroundPath(wallpaper.getAbsolutePath());
		background.setBackgroundUrl("");
		background.setBackgroundColor("");
		background.setLabelFontColor("#FFFFFF");
		background.setLineColor("");
		// The update must succeed, so the bookshelf really opens with the broken file as its
		// background.
		assertTrue(library.updateBookShelfBackGround(comics, background, false, null));

		shelves.open();
		// Despite the unreadable wallpaper, the bookshelf opens in shelf view with its title, and
		// then in grid view.
		assertTrue(shelves.main() instanceof LibraryShelfFragment);
		assertEquals("Comics", ((TextView) shelves.library.findViewById(ViewIds.library_shelf_title)).getText().toString());
		chooseDisplayType(shelves, 1);
		assertTrue(shelves.main() instanceof LibraryShelfFragment2);
	}

	/** A tap on the bottom bar's "others", the display type spinner, the type's row in its choice dialog. */
	static void chooseDisplayType(Shelves shelves, int position) {
		// The position is the row in the display type dialog; the tests above show 1 is grid and 2
		// is list.
		AppHost.tap(shelves.library, ViewIds.library_bottommenu_others);
		shelves.pass(600);
		// The spinner is found inside the bottom fragment's popup window, which is read only after
		// the pass that follows the tap.
		SimpleSpinner spinner = (SimpleSpinner) shelves.library.bottomFragment.popupWindow.findChildView(ViewIds.library_spinner_displaytype);
		spinner.performClick();
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		shadowOf(list).performItemClick(position);
		shelves.pass(100);
		// After the choice, the window's decor view goes through Shelves.surfaces before the final
		// settle.
		Shelves.surfaces(shelves.library.getWindow().getDecorView());
		AppHost.settle();
	}
}
