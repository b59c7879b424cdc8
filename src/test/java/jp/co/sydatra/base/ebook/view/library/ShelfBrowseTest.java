package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
		return (ShelfBooks) shelves.shelf().getLibraryState().shelves.get(0);
	}

	@Test
	public void tappingABookOpensItsDetailWhoseReadButtonStartsTheViewer() {
		shelves = new Shelves("shelf-browse");
		Shelves.importBook("/sdcard/Download/novel.epub", "Soseki");
		Shelves.importBook("/sdcard/Download/comic.zip", "Tezuka");
		shelves.open();
		BookItem comic = firstShelf().books.get(1);
		assertEquals("comic", comic.book.getTitle());

		// the second cover, in the middle of its row
		shelves.tap(comic.height + comic.positionX / 2, comic.width + comic.positionY / 2);
		assertEquals("comic", ((TextView) shelves.detail().findViewById(ViewIds.library_detail_txt_title)).getText().toString());
		assertEquals("Tezuka", ((TextView) shelves.detail().findViewById(ViewIds.library_detail_txt_author)).getText().toString());

		shelves.clickDetail(ViewIds.library_detail_btn_main);
		Intent viewer = shadowOf(shelves.library).getNextStartedActivity();
		assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(comic.book.getBookId(), viewer.getIntExtra("bookId", 0));
		assertTrue(viewer.getData().getPath().endsWith("comic.zip"));
	}
}
