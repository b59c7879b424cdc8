/*
 * Tests touch handling on the two-axis shelf through the Shelves helper, which imports books,
 * opens the library and sends touches to the shelf's drawing surface. Each test builds its own
 * Shelves under a distinct name, reads the shelf rows from the fragment's library state, and
 * close() after each test shuts the helper down. Tap points come either from a BookItem's own
 * fields or from coverCentre(), which gives the on-screen centre of a cover. Results are checked
 * on the screen, in the intents started, in the stored preferences and in the database.
 */
package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookArray;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;
import jp.co.sydatra.base.ebook.view.preference.PreferenceActivity;
import jp.co.sydatra.ebook.md.mediado.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Browsing the 2-axis shelf with touches on its surface. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShelfBrowseTest {
	private Shelves shelves;

	@After
	public void close() {
		shelves.close();
	}

	private ShelfBooks firstShelf() {
		// The state's shelf list is in display order, so index 0 is the top row; the cast gives
		// access to its books and shelf record.
		return (ShelfBooks) shelves.shelf().getLibraryState().shelves.get(0);
	}

	@Test
	public void tappingABookOpensItsDetailWhoseReadButtonStartsTheViewer() {
		shelves = new Shelves("shelf-browse");
		// Imported in this order, the novel stands first and the comic second, which is why the
		// comic is read at index 1.
		Shelves.importBook("/sdcard/Download/novel.epub", "Soseki");
		Shelves.importBook("/sdcard/Download/comic.zip", "Tezuka");
		shelves.open();
		BookItem comic = firstShelf().books.get(1);
		// Pins which item is the comic before its fields are used to aim the tap.
		assertEquals("comic", comic.book.getTitle());

		// the second cover, in the middle of its row
		shelves.tap(comic.height + comic.positionX / 2, comic.width + comic.positionY / 2);
		assertEquals("comic", ((TextView) shelves.detail().findViewById(ViewIds.library_detail_txt_title)).getText().toString());
		assertEquals("Tezuka", ((TextView) shelves.detail().findViewById(ViewIds.library_detail_txt_author)).getText().toString());

		shelves.clickDetail(ViewIds.library_detail_btn_main);
		// The detail's main button starts the viewer; the intent is taken from the library
		// activity's shadow rather than launched.
		Intent viewer = shadowOf(shelves.library).getNextStartedActivity();
		assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
		// The book id travels as the "bookId" extra; the default 0 would mean it was missing.
		assertEquals(comic.book.getBookId(), viewer.getIntExtra("bookId", 0));
		// The file travels as the intent's data, so its path must end with the comic's file name.
		assertTrue(viewer.getData().getPath().endsWith("comic.zip"));
	}

	@Test
	public void aNewGuestsBundledBookAndTheBooksAddedEachOpenTheirOwnDetailUnderTheirCover() {
		// The second argument makes this a new guest, whose shelf starts with the bundled "Two
		// Plain Pages"; the two imports give three books in all.
		shelves = new Shelves("shelf-bundled", true);
		Shelves.importBook("/sdcard/Download/comic.zip", "Tezuka");
		Shelves.importBook("/sdcard/Download/novel.epub", "Soseki");
		shelves.open();
		assertEquals("Two Plain Pages", firstShelf().books.get(0).book.getTitle());
		assertEquals(3, firstShelf().books.size());

		// each cover tapped in turn, the detail of the one before still open
		for (BookItem book : firstShelf().books) {
			float[] cover = shelves.coverCentre(book.book.getBookId());
			// x is held at least 10 px inside the surface's right edge, so a cover centred past
			// the edge is still tapped on the surface.
			shelves.tap(Math.min(cover[0], shelves.surface().getWidth() - 10), cover[1]);
			assertEquals(book.book.getTitle(), ((TextView) shelves.detail().findViewById(ViewIds.library_detail_txt_title)).getText().toString());
			// The detail's pointer must sit within 1 px of the cover's centre, not of the held tap
			// point; the book's title labels the failure.
			assertEquals(book.book.getTitle(), cover[0], shelves.detailPointerX(), 1f);
		}
	}

	@Test
	public void draggingABookReordersItAndPinchingZoomsTheShelf() {
		shelves = new Shelves("shelf-drag");
		Shelves.importBook("/sdcard/Download/novel.epub", "Soseki");
		Shelves.importBook("/sdcard/Download/comic.zip", "Tezuka");
		shelves.open();
		LibraryShelfFragment shelf = (LibraryShelfFragment) shelves.shelf();
		BookItem novel = firstShelf().books.get(0);
		int shelfId = firstShelf().shelf.getShelfId();
		// The novel's centre, worked out the same way as the tap point in the first test.
		float x = novel.height + novel.positionX / 2, y = novel.width + novel.positionY / 2;

		// held down, the cover is lifted and carried one cover to the right
		shelves.longPressDrag(x, y, x + novel.positionX, y);
		// Reads the first two books of the row from the database, so the drag is checked as saved,
		// not only drawn.
		Book[] stored = ((BookArray) new NativeMethod4Library().getBookArray(shelfId, 0, 2, null)).getBookArray();
		assertEquals("comic", stored[0].getTitle());
		assertEquals("novel", stored[1].getTitle());

		// The width before the pinch, so the scaled size can be compared.
		float width = novel.positionX;
		shelves.pinch(160, 200, 50, 80);
		// The pinch must zoom in past 1.2, store the scale under the two-axis scale preference and
		// resize covers by it: at scale 1.5, a 100 px cover becomes 150 px, within half a pixel.
		assertTrue(shelf.scale > 1.2f);
		assertEquals(shelf.scale, PrefsStore.getFloatPreference("library_display_scale_biaxial"), 0.001f);
		assertEquals(width * shelf.scale, firstShelf().books.get(0).positionX, 0.5f);
	}

	@Test
	public void underTheOldControlADoubleTapTurnsABookToItsSpineAndBack() {
		shelves = new Shelves("shelf-spine");
		Shelves.importBook("/sdcard/Download/novel.epub", "Soseki");
		Shelves.importBook("/sdcard/Download/comic.zip", "Tezuka");
		shelves.open();
		LibraryShelfFragment shelf = (LibraryShelfFragment) shelves.shelf();

		// the settings' old-control row, from the bottom bar's menu and the side menu's settings
		AppHost.tap(shelves.library, ViewIds.library_bottommenu_leftmenu);
		AppHost.tap(shelves.library, ViewIds.button_menu_settings);
		// The library is paused while the settings screen runs and resumed after it closes, as
		// when the user comes back from settings.
		shelves.controller.pause();
		ActivityController<PreferenceActivity> settings = Robolectric.buildActivity(PreferenceActivity.class,
				shadowOf(shelves.library).getNextStartedActivity()).setup();
		ListView list = settings.get().getListView();
		// Finds the list row whose item is the old-control preference and clicks it, which toggles
		// the preference the way a user would.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == settings.get().findPreference("library_use_old_control")) {
				list.performItemClick(null, i, i);
			}
		}
		settings.pause().stop().destroy();
		shelves.controller.resume();
		AppHost.settle();
		// a tap on the content beside the open side menu closes it
		LibraryStart.tap(shelves.library, shelves.library.getWindow().getDecorView().getWidth() - 10, 300);

		// a double tap turns the cover to its narrow spine instead of opening the book; another turns it back
		BookItem novel = firstShelf().books.get(0);
		float[] at = shelves.coverCentre(novel.book.getBookId());
		shelves.doubleTap(at[0], at[1]);
		// No activity started: under the old control a double tap does not open the book.
		assertEquals(null, shadowOf(shelves.library).getNextStartedActivity());
		assertTrue(novel.isBackCover());
		// The turned cover is drawn as wide as the fragment's spine height, and display mode 1 is
		// stored for the book.
		assertEquals(shelf.spineHeight, shelves.cover(novel.book.getBookId()).width, 0.01f);
		assertEquals(1, storedNovel().getDisplayMode());

		// The centre is read anew, since the turned cover is narrower than before.
		at = shelves.coverCentre(novel.book.getBookId());
		shelves.doubleTap(at[0], at[1]);
		// A second double tap restores the full cover width and stores display mode 0.
		assertEquals(novel.positionX, shelves.cover(novel.book.getBookId()).width, 0.01f);
		assertEquals(0, storedNovel().getDisplayMode());
	}

	/** The novel as the database holds it on the first shelf. */
	private Book storedNovel() {
		// Reads the row's first two books and takes the first, which must be the novel because it
		// was imported first.
		Book stored = ((BookArray) new NativeMethod4Library().getBookArray(firstShelf().shelf.getShelfId(), 0, 2, null)).getBookArray()[0];
		assertEquals("novel", stored.getTitle());
		return stored;
	}
}
