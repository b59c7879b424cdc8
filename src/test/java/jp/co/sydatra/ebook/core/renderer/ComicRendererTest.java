package jp.co.sydatra.ebook.core.renderer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import jp.co.sydatra.ebook.core.CoreUtils;
import jp.co.sydatra.ebook.core.book.ViewerSettings;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComicRendererTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void opensAComicAndDrawsItsPages() throws Exception {
		// The page view hands its context to the core, as RootFrameLayout does.
		CoreUtils.setAppContext(RuntimeEnvironment.getApplication());
		Renderer renderer = RendererFactory.createRenderer(ComicBooks.open(tmp.getRoot()), true);
		assertTrue(renderer instanceof ComicRenderer);
		assertEquals(0, renderer.reflow(RenderSettings.create(new Rect(0, 0, 400, 600), 0, 1f, 0, false, null, null, 0, 0)));

		ViewerSettings book = renderer.getPageType();
		assertEquals("Test Comic", book.getTitle());
		assertEquals("HyC", book.getFormat());
		assertEquals(3, renderer.pageCount());
		assertArrayEquals(new String[] { "Episode 1" }, book.getChapterNames());
		assertEquals(2, renderer.pageAtCharIndex(2));

		for (int page = 0; page < 3; page++) {
			Bitmap bitmap = Bitmap.createBitmap(ComicBooks.WIDTH, ComicBooks.HEIGHT, Bitmap.Config.ARGB_8888);
			renderer.renderPage(bitmap, new RectF(0, 0, ComicBooks.WIDTH, ComicBooks.HEIGHT), page);
			assertEquals(ComicBooks.COLORS[page], bitmap.getPixel(ComicBooks.WIDTH / 2, ComicBooks.HEIGHT / 2));
		}
		Bitmap cover = renderer.createThumbnail(20, 20);
		assertEquals(ComicBooks.COLORS[0], cover.getPixel(cover.getWidth() / 2, cover.getHeight() / 2));
		renderer.release();
	}
}
