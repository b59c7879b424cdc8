/*
 * Builds a guest library whose default bookshelf holds five shelf rows, opens it unscrolled, and
 * checks that an upward swipe on the shelf surface scrolls it by more than 100.
 */
package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Scrolling the 2-axis shelf with a swipe on its surface (uses Shelves.swipe). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShelfScrollTest {
	private Shelves shelves;

	@After
	public void close() {
		shelves.close();
	}

	@Test
	public void aSwipeScrollsTheShelves() {
		shelves = new Shelves("shelf-scroll");
		Shelves.importBook("/sdcard/Download/novel.epub", "Soseki");
		NativeMethod4Library library = new NativeMethod4Library();
		int bookShelfId = library.getDefaultBookShelfID(null);
		// Positions 2 to 5 add four rows; the size check below expects five in all.
		for (int i = 2; i <= 5; i++) {
			library.registShelfBase(i, bookShelfId, "Row " + i, null);
		}
		shelves.open();
		assertEquals(5, shelves.shelf().getLibraryState().shelves.size());
		assertEquals(0f, shelves.shelf().shelfView.getScrollOffset(), 0.01f);

		// The finger moves 300 pixels up in six 16 ms steps, and swipe then idles 1000 ms so any
		// fling settles before the offset is read.
		shelves.swipe(160, 350, 160, 50);
		assertTrue(String.valueOf(shelves.shelf().shelfView.getScrollOffset()), shelves.shelf().shelfView.getScrollOffset() > 100f);
	}

}
