package jp.co.sydatra.ebook.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.ViewConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.co.sydatra.base.ebook.view.page.reader.BookReaderFactory;
import jp.co.sydatra.ebook.core.common.HBPageViewException;
import jp.co.sydatra.ebook.core.common.HBPageViewFactory;
import jp.co.sydatra.ebook.core.common.HBPageViewFrameLayout;
import jp.co.sydatra.ebook.core.common.HBPageViewListener;
import jp.co.sydatra.ebook.core.common.config.HBBookForm;
import jp.co.sydatra.ebook.core.common.config.HBViewportGenerator;
import jp.co.sydatra.base.ebook.util.CoverThumbnails;
import jp.co.sydatra.gl.ShadowGLES20Device;
import jp.co.sydatra.ebook.core.common.data.HBBookIndex;
import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;
import jp.co.sydatra.ebook.core.renderer.ColorFilters;
import jp.co.sydatra.ebook.core.renderer.ComicBooks;

/**
 * The page view as the viewer opens it: HBPageViewFactory.createPageView on the reader
 * BookReaderFactory picks for the book file, a book form, and the frames the view shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCanvasTextureView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageViewTest {
	int W;
	int H;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	final Events events = new Events();
	File book;
	HBPageViewFrameLayout view;
	TextureView screen;

	/** Opens the comic as ViewerActivity does and waits for its first page. */
	void open(int layoutType) throws Exception {
		show(ComicBooks.write(tmp.getRoot()), layoutType);
		events.await("reflowed");
	}

	/** Creates the page view for the book file as ViewerActivity does, and sets its book form. */
	void show(File file, int layoutType) throws Exception {
		show(file, layoutType, false);
	}

	/** gl: the view draws through OpenGL ES 2 (a device with it), else on the texture's canvas. */
	void show(File file, int layoutType, boolean gl) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		book = file;
		view = HBPageViewFactory.createPageView(activity,
				BookReaderFactory.createReader(book.getPath(), tmp.newFolder().getPath(), false), events, true, !gl);
		activity.setContentView(view);
		shadowOf(Looper.getMainLooper()).idle();
		screen = (TextureView) view.getChildAt(0);
		W = screen.getWidth();
		H = screen.getHeight();
		// The system reports the view's texture ready.
		screen.getSurfaceTextureListener().onSurfaceTextureAvailable(null, W, H);
		HBBookForm form = new HBBookForm();
		form.setLayoutType(layoutType);
		form.setTextScale(1f);
		view.setBookForm(form, 0, 0);
	}

	@After
	public void close() {
		if (view != null) {
			screen.getSurfaceTextureListener().onSurfaceTextureDestroyed(null);
			view.dispose();
			view = null;
		}
	}

	/**
	 * The colour a quarter across the middle of the shown frame, once the frames stop changing
	 * there: inside a single page, and on the later page of a right-to-left spread.
	 */
	int shownColor() {
		return shownColor(W / 4);
	}

	/** The colour at x in the middle of the shown frame, once the frames stop changing there (a new page fades in). */
	int shownColor(int x) {
		int last = 1;
		int same = 0;
		for (int i = 0; i < 200 && same < 10; i++) {
			Bitmap frame = screen.getBitmap();
			int color = frame == null ? 1 : frame.getPixel(x, H / 2);
			same = color == last ? same + 1 : 0;
			last = color;
			sleep();
		}
		return last;
	}

	/** Lets the clock run 20 ms: the main looper's due work, the render loop's frames and animations. */
	static void sleep() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void opensTheComicAndTurnsItsPages() throws Exception {
		open(0);
		assertEquals("Test Comic", view.getBookTitle());
		assertEquals(3, view.getTotalPageCount());
		assertEquals(ComicBooks.COLORS[0], shownColor());
		view.nextPage();
		events.await("page 1");
		assertEquals(ComicBooks.COLORS[1], shownColor());
		view.navigatePageIndex(2);
		events.await("page 2");
		view.prevPage();
		events.await("page 1");
	}

	/**
	 * A page narrower than the first sits toward the binding (the right-bound comic's second page on
	 * the left), and on the right once the reader chooses the left binding.
	 */
	@Test
	public void aNarrowPageMovesToTheChosenBinding() throws Exception {
		show(ComicBooks.write(tmp.getRoot(), 0, ComicBooks.WIDTH / 2), 0);
		events.await("reflowed");
		view.nextPage();
		events.await("page 1");
		assertEquals(ComicBooks.COLORS[1], shownColor());
		HBBookForm form = new HBBookForm();
		form.setLayoutType(0);
		form.setTextScale(1f);
		form.setBinding(1);
		view.setBookForm(form, 1, 0);
		events.await("reflowed");
		assertEquals(Color.WHITE, shownColor());
		assertEquals(ComicBooks.COLORS[1], shownColor(W * 3 / 4));
	}

	/**
	 * Turns forward or back until the page view reports the page (a scrolling container may first
	 * scroll within a page taller than the view).
	 */
	void turnTo(boolean forward, int page) {
		for (int i = 0; i < 3; i++) {
			if (forward) {
				view.nextPage();
			} else {
				view.prevPage();
			}
			for (int j = 0; j < 40; j++) {
				sleep();
				synchronized (events) {
					if (events.lines.contains("page " + page)) {
						events.lines.clear();
						// and the turn's animation ends
						for (int k = 0; k < 50; k++) {
							sleep();
						}
						return;
					}
				}
			}
		}
		throw new AssertionError("no page " + page + " in " + events.lines);
	}

	@Test
	public void turnsPagesInTheContainers() throws Exception {
		// Layout types as ContainerFactory maps them: paging (0, the other tests), vertical (4),
		// flip (5), slide (6), fit scroll (7), fading pages (8).
		for (int type : new int[] { 4, 5, 6, 7, 8 }) {
			open(type);
			assertEquals(ComicBooks.COLORS[0], shownColor());
			turnTo(true, 1);
			assertEquals(type + "", ComicBooks.COLORS[1], shownColor());
			view.navigatePageIndex(2);
			events.await("page 2");
			assertEquals(type + "", ComicBooks.COLORS[2], shownColor());
			turnTo(false, 1);
			assertEquals(type + "", ComicBooks.COLORS[1], shownColor());
			close();
			events.lines.clear();
		}
		// Page turn (10) curls its pages, which only OpenGL draws (see flipAndCurlPageTurns).
		show(ComicBooks.write(tmp.getRoot()), 10, true);
		events.await("reflowed");
		turnTo(true, 1);
		view.navigatePageIndex(2);
		events.await("page 2");
		turnTo(false, 1);
		close();
		// Columns (11) show two pages a spread, [0] then [1, 2]; a spread reports its lower page.
		show(ComicBooks.write(tmp.getRoot()), 11, true);
		events.await("reflowed");
		turnTo(true, 1);
		turnTo(false, 0);
		view.navigatePageIndex(2);
		events.await("page 1");
	}

	/** An EPUB without its container.xml, and a ".book" (whose engine can't be had), can't be read. */
	@Test
	public void aBrokenEpubAndADotBookTellTheViewerTheyCannotBeRead() throws Exception {
		for (String name : new String[] { "novel.epub", "novel.book" }) {
			File file = tmp.newFile(name);
			try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
				out.putNextEntry(new ZipEntry(name.endsWith(".epub") ? "OEBPS/content.opf" : "novel.book"));
				out.write(new byte[] { 1, 2, 3 });
			}
			show(file, 0);
			events.await("exception UNSUPPORTED_FILE");
			close();
		}
	}

	/** A finger on the page view at (x, y); the clock is the system's. */
	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		screen.dispatchTouchEvent(event);
		event.recycle();
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		touch(MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void tapsLongTapsAndTapAreas() throws Exception {
		open(0);
		tap(W / 2, H / 2);
		events.await("tap 1");
		// The left third of a right-to-left book turns to the next page.
		tap(10, H / 2);
		events.await("page 1");
		assertEquals(ComicBooks.COLORS[1], shownColor());
		touch(MotionEvent.ACTION_DOWN, W / 2, H / 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		touch(MotionEvent.ACTION_UP, W / 2, H / 2);
		events.await("long tap 1");
	}

	/**
	 * A drag the system takes away (ACTION_CANCEL, as a parent that intercepts it sends) ends the
	 * page view's pan there: the next touch stops the page where the drag left it, and a tap then
	 * turns it.
	 */
	@Test
	public void aCancelledDragLeavesTapsWorking() throws Exception {
		open(0);
		drag(W / 2, W / 2 + W / 4);
		touch(MotionEvent.ACTION_CANCEL, W / 2 + W / 4, H / 2);
		tap(10, H / 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
		tap(10, H / 2);
		events.await("page 1");
	}

	/**
	 * A released drag hands its speed to the scroller: a flick in the slide container (6) carries
	 * on to the next page. Zoomed in the fading container (8), the page follows the finger past its
	 * edge, and a flick runs it on to its other edge.
	 */
	@Test
	public void aReleasedDragCarriesOn() throws Exception {
		open(6);
		drag(W / 4, W / 2);
		touch(MotionEvent.ACTION_UP, W / 2, H / 2);
		events.await("page 1");
		close();
		open(8);
		int background = edgeColor();
		tap(W / 2, H / 2);
		tap(W / 2, H / 2);
		events.await("zoom 2.0");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
		drag(0, W);
		assertEquals(background, edgeColor());
		touch(MotionEvent.ACTION_UP, W, H / 2);
		drag(W / 2, 0);
		touch(MotionEvent.ACTION_UP, 0, H / 2);
		int right = 0;
		for (int i = 0; i < 100 && right != background; i++) {
			sleep();
			right = screen.getBitmap().getPixel(W - 2, H / 2);
		}
		assertEquals(background, right);
	}

	/** One finger down at x0 and moved to x1 across the middle, in 16 ms steps. */
	void drag(float x0, float x1) {
		touch(MotionEvent.ACTION_DOWN, x0, H / 2);
		for (int i = 1; i <= 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			touch(MotionEvent.ACTION_MOVE, x0 + i * (x1 - x0) / 5, H / 2);
		}
	}

	/** The colour at the left edge of the view: the background beside the page at scale 1. */
	int edgeColor() {
		shownColor();
		return screen.getBitmap().getPixel(1, H / 2);
	}

	@Test
	public void doubleTapAndPinchZoomAndZoomToDefaultReturns() throws Exception {
		open(0);
		int background = edgeColor();
		assertTrue(background != ComicBooks.COLORS[0]);
		tap(W / 2, H / 2);
		tap(W / 2, H / 2);
		events.await("double tap 9");
		events.await("mode 1");
		events.await("zoom 2.0");
		assertEquals(ComicBooks.COLORS[0], edgeColor());
		view.zoomToDefault();
		events.await("zoom 1.0");
		events.await("mode 0");
		assertEquals(background, edgeColor());

		// Two fingers spread apart.
		pinch(20, 120);
		events.await("mode 1");
		assertTrue(String.valueOf(events.lines), view.getViewMode() == 1);
		assertEquals(ComicBooks.COLORS[0], edgeColor());
	}

	/** Two fingers about the middle, from gap apart to gap2 apart, in steps. */
	void pinch(float gap, float gap2) {
		float cx = W / 2;
		float cy = H / 2;
		long down = SystemClock.uptimeMillis();
		pointers(down, MotionEvent.ACTION_DOWN, 1, cx - gap, cx + gap, cy);
		pointers(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx - gap, cx + gap, cy);
		for (int i = 1; i <= 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			float g = gap + (gap2 - gap) * i / 10;
			pointers(down, MotionEvent.ACTION_MOVE, 2, cx - g, cx + g, cy);
		}
		pointers(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx - gap2, cx + gap2, cy);
		pointers(down, MotionEvent.ACTION_UP, 1, cx - gap2, cx + gap2, cy);
	}

	void pointers(long down, int action, int count, float x0, float x1, float y) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = i == 0 ? x0 : x1;
			coords[i].y = y;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties,
				coords, 0, 0, 1, 1, 0, 0, 0, 0);
		screen.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void readsPanelByPanel() throws Exception {
		open(0);
		// Two panels per page: the top and the bottom half.
		view.setViewportGenerator(new HBViewportGenerator() {
			public List generateViewports(List areas, int width, int height, int offsetX, int offsetY) {
				List<Rect> panels = new ArrayList<Rect>();
				panels.add(new Rect(0, 0, width, height / 2));
				panels.add(new Rect(0, height / 2, width, height));
				return panels;
			}
		});
		view.setBookForm(view.getBookForm(), 0, 0);
		events.await("reflowed");
		assertTrue(view.startViewport());
		events.await("mode 2");
		events.await("viewport 0 0");
		// A panel fills the view's width: the page covers the edge.
		assertEquals(ComicBooks.COLORS[0], edgeColor());
		view.nextViewport();
		events.await("viewport 0 1");
		view.nextViewport();
		events.await("viewport 1 0");
		assertEquals(ComicBooks.COLORS[1], edgeColor());
	}

	@Test
	public void searchOnAComicFindsNoText() throws Exception {
		// Comics have no text layer: the renderer's search reports no hit, forward and back.
		open(0);
		view.searchText("panel");
		events.await("found false");
		view.searchNext();
		events.await("found false");
		view.searchPrev();
		events.await("found false");
		view.cancelSearch();
		assertEquals(ComicBooks.COLORS[0], shownColor());
	}

	@Test
	public void flipAndCurlPageTurns() throws Exception {
		// Flip (layout type 5), drawn on the canvas: the next page sweeps in over the current one.
		show(ComicBooks.write(tmp.getRoot()), 5);
		events.await("reflowed");
		assertEquals(ComicBooks.COLORS[0], shownColor());
		view.nextPage();
		boolean halfway = false;
		for (int i = 0; i < 50 && !halfway; i++) {
			sleep();
			Bitmap frame = screen.getBitmap();
			halfway = frame.getPixel(W / 8, H / 2) == ComicBooks.COLORS[1]
					&& frame.getPixel(W * 7 / 8, H / 2) == ComicBooks.COLORS[0];
		}
		assertTrue(halfway);
		events.await("page 1");
		assertEquals(ComicBooks.COLORS[1], shownColor());
		close();

		// Page turn (layout type 10) on a device with OpenGL ES 2: the page is drawn as a curled
		// mesh, lifted off the page, while it turns, and flat once it has turned.
		show(ComicBooks.write(tmp.getRoot()), 10, true);
		events.await("reflowed");
		for (int i = 0; i < 20; i++) {
			sleep();
		}
		ShadowGLES20Device.clearDraws();
		view.nextPage();
		float lift = 0;
		for (int i = 0; i < 50; i++) {
			sleep();
			lift = Math.max(lift, curlLift());
		}
		events.await("page 1");
		assertTrue(String.valueOf(lift), lift > 50);
		ShadowGLES20Device.clearDraws();
		view.redrawPages();
		for (int i = 0; i < 10; i++) {
			sleep();
		}
		assertEquals(0, curlLift(), 0);
	}

	/** The most the curl meshes drawn since the last call lift off the page (0 without a curl). */
	static float curlLift() {
		float lift = 0;
		for (ShadowGLES20Device.Draw draw : ShadowGLES20Device.getDraws()) {
			if (draw.mode == GLES20.GL_TRIANGLES) {
				for (int i = 2; i < draw.positions.length; i += 3) {
					lift = Math.max(lift, Math.abs(draw.positions[i]));
				}
			}
		}
		ShadowGLES20Device.clearDraws();
		return lift;
	}

	@Test
	public void tableOfContentsPositionsAndBookFacts() throws Exception {
		open(0);
		List<?> toc = view.getBookIndexList();
		assertEquals(1, toc.size());
		assertEquals("Episode 1", ((HBBookIndex) toc.get(0)).getTitle());
		assertEquals(0, ((HBBookIndex) toc.get(0)).getCharacterIndex());
		assertEquals(2, view.getPageIndexAtCharacterIndex(2));
		assertEquals(1, view.getCharacterIndexAtPageIndex(1));
		view.navigatePageIndex(2);
		events.await("page 2");
		assertEquals(2, view.getCharacterIndex());
		assertEquals("HyC", view.getBookFormat());
		// The comic reads right to left (viewer direction 0): right binding.
		assertEquals(2, view.getBinding());
	}

	@Test
	public void pageThumbnailAndShelfCover() throws Exception {
		open(0);
		final Thumbs thumbs = new Thumbs();
		HBPageThumbnail thumbnail = view.getPageThumbnail(1, 20, 20);
		thumbnail.setListener(thumbs);
		thumbnail.execute();
		thumbs.await();
		Bitmap page = thumbnail.getBitmap();
		assertEquals(ComicBooks.COLORS[1], page.getPixel(page.getWidth() / 2, page.getHeight() / 2));

		// The shelf draws a book's cover off the main thread, as a download finishes.
		final Bitmap[] cover = new Bitmap[1];
		Thread shelf = new Thread() {
			public void run() {
				cover[0] = CoverThumbnails.createCoverBitmap(book.getPath(), 30);
			}
		};
		shelf.start();
		while (shelf.isAlive()) {
			sleep();
		}
		assertEquals(ComicBooks.COLORS[0], cover[0].getPixel(cover[0].getWidth() / 2, cover[0].getHeight() / 2));
	}

	/**
	 * The thumbnail list sets a drawn thumbnail's listener and clears it again as it reuses the row,
	 * before the main thread gets to report the ready bitmap: nothing is reported, and the viewer
	 * goes on.
	 */
	@Test
	public void aDrawnThumbnailWhoseListenerIsClearedReportsNothing() throws Exception {
		open(0);
		Thumbs thumbs = new Thumbs();
		HBPageThumbnail thumbnail = view.getPageThumbnail(1, 20, 20);
		thumbnail.setListener(thumbs);
		thumbnail.execute();
		thumbs.await();
		Thumbs row = new Thumbs();
		thumbnail.setListener(row);
		thumbnail.setListener(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, row.result);
		view.nextPage();
		events.await("page 1");
	}

	/**
	 * How much darker than the background (the page view's light grey) the grey pixels in the 20
	 * beside the page's right edge are, in the middle row, once the frames stop changing there.
	 */
	int shadowBesideThePage() {
		int last = -1;
		int same = 0;
		for (int i = 0; i < 200 && same < 10; i++) {
			sleep();
			int shade = shade(screen.getBitmap());
			same = shade == last ? same + 1 : 0;
			last = shade;
		}
		return last;
	}

	int shade(Bitmap frame) {
		int edge = W - 1;
		while (edge > 0 && frame.getPixel(edge, H / 2) != ComicBooks.COLORS[0]) {
			edge--;
		}
		int shade = 0;
		for (int x = edge + 3; x < Math.min(W, edge + 20); x++) {
			int pixel = frame.getPixel(x, H / 2);
			if (Color.red(pixel) == Color.blue(pixel)) {
				shade += Math.max(0, 0xcc - Color.blue(pixel));
			}
		}
		return shade;
	}

	@Test
	public void displayOptionsColourFilterAndShadows() throws Exception {
		open(0);
		shownColor();
		view.setShadowMode(1);
		int shaded = shadowBesideThePage();
		view.setShadowMode(0);
		int plain = shadowBesideThePage();
		assertTrue(shaded + " > " + plain, shaded > plain);
		view.setShadowMode(1);
		assertEquals(shaded, shadowBesideThePage());
		view.setShadowMode(0);

		assertEquals(ComicBooks.COLORS[0], shownColor());
		view.setFilterType(2);
		// The renderer's paint takes mode 4's matrix (as ColorFilters computes it, to rounding).
		int expected = ColorFilters.applyColorMode(4, ComicBooks.COLORS[0]);
		int shown = shownColor();
		for (int shift = 0; shift < 32; shift += 8) {
			assertEquals(expected >>> shift & 0xff, shown >>> shift & 0xff, 2);
		}
		view.setFilterType(0);
		assertEquals(ComicBooks.COLORS[0], shownColor());
	}

	/** Records what a page thumbnail reports. */
	static final class Thumbs implements HBPageThumbnail.HBPageThumbnailListener {
		volatile String result;

		public void onPageThumbnailComplete(HBPageThumbnail thumbnail) {
			result = "complete";
		}

		public void onPageThumbnailFailed() {
			result = "failed";
		}

		void await() {
			for (int i = 0; i < 250 && result == null; i++) {
				sleep();
			}
			assertEquals("complete", result);
		}
	}

	/** Records what the page view reports, one line each. */
	static final class Events implements HBPageViewListener {
		final List<String> lines = new ArrayList<String>();

		synchronized void add(String line) {
			lines.add(line);
		}

		void await(String line) {
			for (int i = 0; i < 250; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				synchronized (this) {
					int at = lines.indexOf(line);
					if (at >= 0) {
						lines.subList(0, at + 1).clear();
						return;
					}
				}
				sleep();
			}
			throw new AssertionError("no \"" + line + "\" in " + lines);
		}

		public void onPageViewChangePage(int[] indexList, int page) {
			add("page " + page);
		}

		public void onPageViewChangeSize(int width, int height) {
			add("size " + width + "x" + height);
		}

		public void onPageViewChangeViewMode(int mode) {
			add("mode " + mode);
		}

		public void onPageViewChangeViewport(int page, int viewport) {
			add("viewport " + page + " " + viewport);
		}

		public boolean onPageViewDoubleTap(int area, float x, float y) {
			add("double tap " + area);
			return false;
		}

		public boolean onPageViewDrag(int area, int direction, float x, float y) {
			add("drag " + direction);
			return false;
		}

		public void onPageViewException(HBPageViewException exception) {
			add("exception " + exception.getErrorCode());
		}

		public void onPageViewForwardOver() {
			add("forward over");
		}

		public void onPageViewLoadCompleted(int page, int count, int viewport, int viewportCount, int viewMode,
				boolean hasPrevious, boolean hasNext) {
			add("loaded " + page + "/" + count);
		}

		public void onPageViewLoadingOver() {
			add("loading over");
		}

		public boolean onPageViewLongTap(int area, float x, float y) {
			add("long tap " + area);
			return false;
		}

		public boolean onPageViewPinch(int area, float x, float y) {
			add("pinch " + area);
			return false;
		}

		public void onPageViewReflowComplete(int searchFunction) {
			add("reflowed");
		}

		public void onPageViewReflowProvisional(int page, int viewport) {
			add("provisional " + page);
		}

		public void onPageViewReflowStart() {
			add("reflow");
		}

		public void onPageViewReflowUpdate(float percent) {
		}

		public void onPageViewRewindOver() {
			add("rewind over");
		}

		public void onPageViewScrollEdge(int direction) {
			add("edge " + direction);
		}

		public void onPageViewSearchResult(boolean found) {
			add("found " + found);
		}

		public void onPageViewSelectAnnotation(int index) {
			add("annotation " + index);
		}

		public void onPageViewSelectIndexLink(long characterIndex) {
			add("index link " + characterIndex);
		}

		public void onPageViewSelectLink(String uri) {
			add("link " + uri);
		}

		public void onPageViewSelectText(String text, long start, long end, Point point) {
			add("text " + text + " " + start + "-" + end);
		}

		public boolean onPageViewTap(int area, float x, float y) {
			add("tap " + area);
			return false;
		}

		public void onPageViewZoom(float scale) {
			add("zoom " + scale);
		}
	}
}
