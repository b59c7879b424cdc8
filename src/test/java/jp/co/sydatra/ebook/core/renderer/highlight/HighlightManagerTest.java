package jp.co.sydatra.ebook.core.renderer.highlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import jp.co.sydatra.animation.layer.canvas.RenderState;
import jp.co.sydatra.animation.layer.canvas.RenderingContext;
import jp.co.sydatra.animation.layer.canvas.RenderingContextFactory;
import jp.co.sydatra.ebook.core.CoreUtils;
import jp.co.sydatra.ebook.core.book.ViewerSettings;
import jp.co.sydatra.ebook.core.common.data.HBAnnotation;
import jp.co.sydatra.ebook.core.renderer.Renderer.AnchorResult;
import jp.co.sydatra.ebook.core.renderer.Renderer.SelectionRange;
import jp.co.sydatra.ebook.core.renderer.io.PdfCacheFileInputStream;
import jp.co.sydatra.ebook.core.renderer.io.PdfCacheFileOutputStream;
import jp.co.sydatra.ebook.core.renderer.paint.HighlightPaint;
import jp.co.sydatra.ebook.core.renderer.text.TextAttribute;

/**
 * The text layer of a page, as the text engines (EPUB, XMDF, ".book") fill it while they draw: one
 * attribute per character with its box and character index. Those engines are stand-ins here, so
 * the test gives the layer the characters an engine would report and checks what the page view
 * gets from it: search hits painted, a selection's text, annotation highlights and their taps, and
 * links.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HighlightManagerTest {
	static final String LINE = "A book of pages";
	static final int CHAR = 20;
	static final int TOP = 100;

	HighlightManager layer;

	@Before
	public void drawLine() {
		CoreUtils.setAppContext(RuntimeEnvironment.getApplication());
		layer = new HighlightManager();
		ViewerSettings book = new ViewerSettings();
		book.setFormat("EPUB");
		book.setPageSize(400, 600);
		layer.setSource(book);
		layer.setCurrentPage(0);
		for (int i = 0; i < LINE.length(); i++) {
			layer.addText(new TextAttribute(new char[] { LINE.charAt(i) },
					new Rect(10 + i * CHAR, TOP, 10 + (i + 1) * CHAR, TOP + CHAR), i));
		}
	}

	/** A point in the middle of character i. */
	static Point at(int i) {
		return new Point(10 + i * CHAR + CHAR / 2, TOP + CHAR / 2);
	}

	/** Draws with the page's canvas context onto a clear bitmap the size of the page. */
	interface Draw {
		void on(RenderingContext target);
	}

	static Bitmap paint(Draw draw) {
		Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
		RenderingContext target = RenderingContextFactory.create(new RenderState(), new Canvas(bitmap), 400, 600);
		// The context centres its origin, as the root layer expects; page points start at the
		// top left.
		target.translate(-200, -300, 0);
		draw.on(target);
		return bitmap;
	}

	static boolean marked(Bitmap page, int i) {
		Point p = at(i);
		return Color.alpha(page.getPixel(p.x, p.y)) != 0;
	}

	@Test
	public void searchHitsArePainted() {
		layer.setSearchText("ook");
		final PageState page = layer.getPage(0);
		Bitmap shown = paint(new Draw() {
			public void on(RenderingContext target) {
				page.drawSearch(target);
			}
		});
		// "A book of pages": b-o-o-k at 2..5, the hit is 3..5
		assertTrue(!marked(shown, 2) && marked(shown, 3) && marked(shown, 5) && !marked(shown, 6));
		layer.clearSearch();
		assertTrue(!marked(paint(new Draw() {
			public void on(RenderingContext target) {
				page.drawSearch(target);
			}
		}), 3));
	}

	@Test
	public void aSearchHitAfterARepeatedFirstLetterIsPainted() {
		layer.setSearchText("ok");
		final PageState page = layer.getPage(0);
		Bitmap shown = paint(new Draw() {
			public void on(RenderingContext target) {
				page.drawSearch(target);
			}
		});
		// "book": the first "o" starts a match the second "o" breaks; the hit is that "o" and "k", 4..5
		assertTrue(!marked(shown, 3) && marked(shown, 4) && marked(shown, 5));
	}

	@Test
	public void aSelectionToTheEndOfALineStopsThere() {
		// A second line below, its characters numbered in the engine's next line.
		String next = "and chapters";
		for (int i = 0; i < next.length(); i++) {
			layer.addText(new TextAttribute(new char[] { next.charAt(i) },
					new Rect(10 + i * CHAR, TOP + 2 * CHAR, 10 + (i + 1) * CHAR, TOP + 3 * CHAR), (1L << 32) | i));
		}
		layer.startSelection(0, at(2));
		layer.startSelection(0, at(LINE.length() - 1));
		SelectionRange range = layer.extractSelection(0, at(LINE.length() - 1));
		assertEquals("book of pages", range.getText());
	}

	@Test
	public void aDragSelectsTheTextBetween() {
		layer.startSelection(0, at(7));
		layer.startSelection(0, at(2));
		SelectionRange range = layer.extractSelection(0, at(2));
		// Dragged backwards from "o" (7) to "b" (2): both ends are in the range.
		assertEquals("book o", range.getText());
		assertEquals(2, Math.min(range.getStartCharIndex(), range.getEndCharIndex()));
		assertEquals(7, Math.max(range.getStartCharIndex(), range.getEndCharIndex()));
	}

	@Test
	public void annotationsAreHighlightedAndTapped() {
		HBAnnotation pages = annotation(10, 14);
		List<HBAnnotation> list = Arrays.asList(annotation(0, 0), pages);
		layer.setAnnotations(list);
		final PageState page = layer.getPage(0);
		Bitmap shown = paint(new Draw() {
			public void on(RenderingContext target) {
				page.drawAnnotations(target);
			}
		});
		assertTrue(marked(shown, 11) && !marked(shown, 5));
		AnchorResult tapped = layer.hitTest(0, new PointF(at(12)), false);
		assertEquals(1, tapped.getAnnotation());
		assertNull(layer.hitTest(0, new PointF(at(5)), false));
	}

	@Test
	public void aPressedLinkIsPainted() {
		// The engine reports a link's box (EpubRenderer.addAnchorRect); a press on it shows it.
		layer.addRectHighlight(0, 10 + 2 * CHAR, TOP, 10 + 6 * CHAR, TOP + CHAR);
		assertTrue(layer.hitTest(0, new PointF(at(3)), true) != null);
		final PageState page = layer.getPage(0);
		Bitmap shown = paint(new Draw() {
			public void on(RenderingContext target) {
				page.drawCurrent(target);
			}
		});
		assertTrue(marked(shown, 3) && !marked(shown, 12));
		assertNull(layer.hitTest(0, new PointF(at(12)), true));
	}

	@Test
	public void aTextRunRestoredFromThePageCacheIsDrawn() throws Exception {
		HighlightPaint paint = new HighlightPaint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(CHAR);
		Matrix baseline = new Matrix();
		baseline.setTranslate(10, TOP + CHAR);
		ByteArrayOutputStream cache = new ByteArrayOutputStream();
		new TextAttribute(LINE.toCharArray(), LINE.toCharArray(), baseline, paint, new Rect(10, TOP, 390, TOP + CHAR), 0)
				.store(new PdfCacheFileOutputStream(cache));
		Bitmap page = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
		TextAttribute.restoreFromObjectStream(new PdfCacheFileInputStream(new ByteArrayInputStream(cache.toByteArray())))
				.draw(new Canvas(page));
		int[] row = new int[400];
		page.getPixels(row, 0, 400, 0, TOP + CHAR - 3, 400, 1);
		int inked = 0;
		for (int pixel : row) {
			inked += Color.alpha(pixel) != 0 ? 1 : 0;
		}
		assertTrue(inked > 10);
	}

	static HBAnnotation annotation(final long start, final long end) {
		return new HBAnnotation() {
			public long getStartIndex() {
				return start;
			}

			public long getEndIndex() {
				return end;
			}

			public int getDrawColor() {
				return 0x800000ff;
			}

			public boolean isUnderLine() {
				return false;
			}
		};
	}
}
