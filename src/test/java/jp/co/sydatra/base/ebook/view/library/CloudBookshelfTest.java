package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.ebook.md.mediado.AppHost;

/**
 * The cloud bookshelf: a signed-in member opens it from the left menu's cloud group and sees the
 * books bought at the store (a page of them from the store's sync list), and a keyword filters them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudBookshelfTest {

	@After
	public void end() {
		LibraryStart.end();
	}

	@Test
	public void boughtBooksAreListedAndFiltered() throws Exception {
		AppHost host = new AppHost("cloud");
		CloudBookshelfFragment cloud = LibraryStart.signedInCloudShelf(host);
		LibraryActivity activity = (LibraryActivity) cloud.getActivity();
		assertTrue(LibraryStart.await(() -> !cloud.programs.isEmpty()));
		assertEquals("[Star Cats Vol. 1, The Quiet Harbour, Harbour Lights]", titles(cloud));

		cloud.searchEdit.setText("harbour");
		cloud.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(LibraryStart.await(() -> cloud.programs.size() == 2));
		assertEquals("[The Quiet Harbour, Harbour Lights]", titles(cloud));
		host.screens.add(activity);
		host.shoot(activity);
	}

	private static String titles(CloudBookshelfFragment cloud) {
		List<String> titles = new ArrayList<String>();
		for (Object p : cloud.programs) {
			titles.add(((ProgramDetail) p).getTitle());
		}
		return titles.toString();
	}
}
