package jp.co.sydatra.base.ebook.view.page;

import static jp.co.sydatra.base.ebook.view.page.ViewerOpenTest.key;
import static jp.co.sydatra.base.ebook.view.page.ViewerOpenTest.pageNumber;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.view.BaseDialog;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.library.Shelves;
import jp.co.sydatra.ebook.core.view.ShadowCanvasTextureView;

/**
 * Reading an EPUB (two chapters, a contents page, a link, a few paragraphs) that another app handed
 * the app, imported into the library and opened from its book detail, or the same book as a sample
 * SampleActivity has saved: the EPUB engine's stand-in lays its text out, and the viewer's text jobs
 * run on it. Its page (320 x 470) has 16 px margins and
 * 18 px character boxes on 22 px lines at the first text size, which the touches and pixels go by.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCanvasTextureView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EpubViewerTest {
	private ViewerRun run;
	private ViewerActivity viewer;

	@After
	public void closeApp() {
		run.close();
	}

	/** The app started with the book file, the book opened from its detail; the viewer shown. */
	private void open(String name) throws Exception {
		File book = writeEpub(new File(StoragePaths.getExternalRootDir(), "Download/harbour.epub"));
		run = new ViewerRun(name, book);
		// The tutorial has been seen: the bars hide by themselves.
		PrefsStore.setBooleanPreference("page_main_tutorial_shown", true);
		reopen();
	}

	private void reopen() throws Exception {
		viewer = run.startViewer(Shelves.readFromDetail((LibraryActivity) run.library, run.bookId));
	}

	private int pageCount() {
		return Integer.parseInt(pageNumber(viewer).replaceAll(".*/", ""));
	}

	private int page() {
		return Integer.parseInt(pageNumber(viewer).replaceAll("/.*", ""));
	}

	/** The frame the page view shows once its animations (on the system clock) have ended. */
	private Bitmap shown() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ViewerRun.settlePages();
		return ViewerRun.find(viewer.getWindow().getDecorView(), TextureView.class).getBitmap();
	}

	@Test
	public void theTextIsShownPagesTurnAndTheTextSizeSetsThePageCount() throws Exception {
		open("epub-reading");
		int pages = pageCount();
		assertEquals("1/" + pages, pageNumber(viewer));
		Bitmap frame = shown();
		// The page's picture beside the screens.
		try (FileOutputStream out = new FileOutputStream("target/screens/epub-reading/page.png")) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Black text on the white page: the first line's first letter ("The Harbour").
		assertEquals(Color.WHITE, frame.getPixel(frame.getWidth() - 2, frame.getHeight() / 2));
		assertTrue(darkPixels(frame, 16, 16, 34, 34) > 10);
		key(viewer, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals("2/" + pages, pageNumber(viewer));
		// The book binds on the left: a quick flick from right to left over a third of the page turns it.
		ViewerDragTest.drag(viewer, 0.5f, 0.2f, 10);
		assertEquals("3/" + pages, pageNumber(viewer));
		// The engine does not force the book's binding: the style panel offers the binding choice.
		viewer.overlay.showBars();
		viewer.findViewById(ViewIds.viewer_bottombar_style).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(View.VISIBLE, viewer.bottomMenuFragment.popupWindow.findChildView(ViewIds.viewer_layout_binding).getVisibility());
		viewer.overlay.showBars();
		viewer.findViewById(ViewIds.viewer_bottombar_text).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		BaseDialog text = viewer.bottomMenuFragment.popupWindow;
		for (int i = 0; i < 3; i++) {
			text.findChildView(ViewIds.viewer_button_textsize_larger).performClick();
			ViewerRun.settlePages();
		}
		assertEquals("130%", ((TextView) text.findChildView(ViewIds.viewer_text_textsize_value)).getText().toString());
		assertTrue(pageCount() + " pages at 130%, " + pages + " at 100%", pageCount() > pages);
	}

	private static int darkPixels(Bitmap frame, int left, int top, int right, int bottom) {
		int dark = 0;
		for (int x = left; x < right; x++) {
			for (int y = top; y < bottom; y++) {
				dark += Color.red(frame.getPixel(x, y)) < 128 ? 1 : 0;
			}
		}
		return dark;
	}

	@Test
	public void theContentsJumpToTheSecondChapter() throws Exception {
		open("epub-contents");
		viewer.findViewById(ViewIds.viewer_bottombar_index).performClick();
		ViewerRun.settlePages();
		ViewGroup contents = (ViewGroup) viewer.leftMenuFragment.indexTab.contentContainer;
		assertEquals(2, contents.getChildCount());
		assertEquals("The Lights", ((TextView) contents.getChildAt(1).findViewById(ViewIds.text_index_name)).getText().toString());
		contents.getChildAt(1).performClick();
		ViewerRun.settlePages();
		// The first chapter fills three pages.
		assertEquals("4/" + pageCount(), pageNumber(viewer));
	}

	@Test
	public void searchFindsAWordOnALaterPageStepsToTheNextAndTellsOfNoMatch() throws Exception {
		open("epub-search");
		viewer.overlay.showBars();
		viewer.findViewById(ViewIds.button_search).performClick();
		ViewerRun.settlePages();
		search("lighthouse");
		int first = page();
		assertTrue(first > 1);
		viewer.findViewById(ViewIds.button_next).performClick();
		ViewerRun.settlePages();
		assertTrue(page() + " after " + first, page() > first);
		search("kite");
		assertEquals(viewer.getString(StringIds.search_noresult), ShadowToast.getTextOfLatestToast());
	}

	private void search(String word) {
		EditText field = (EditText) viewer.findViewById(ViewIds.edit_search);
		field.setText(word);
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ViewerRun.settlePages();
	}

	@Test
	public void aLongPressSelectsTextWhoseHighlightAndNoteAreStoredDrawnListedAndDeleted() throws Exception {
		open("epub-highlight");
		// Held on the second line ("The boats came home"), then drawn across "boats".
		select(79, 47, 169, 47);
		tapTopBar(ViewIds.button_annotation);
		AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
		editor.findViewById(ViewIds.button_annotation_color_yellow).performClick();
		((EditText) editor.findViewById(ViewIds.edit_annotation_comment)).setText("the fishing boats");
		editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ViewerRun.settlePages();
		Annotation stored = (Annotation) ViewerOpenTest.dataStore().getReadings(run.bookId).get(0);
		assertEquals("boats", stored.getBody());
		assertEquals("the fishing boats", stored.getComment());
		// Drawn over the word: its boxes are tinted, the ones before it stay white.
		Bitmap frame = shown();
		assertTrue(Color.blue(frame.getPixel(90, 40)) < 200);
		assertEquals(Color.WHITE, frame.getPixel(80, 40));

		viewer.findViewById(ViewIds.viewer_bottombar_index).performClick();
		ViewerRun.settlePages();
		ViewGroup list = (ViewGroup) viewer.leftMenuFragment.annotationTab.contentContainer;
		assertEquals(1, list.getChildCount());
		assertEquals("boats", ((TextView) list.getChildAt(0).findViewById(ViewIds.text_index_name)).getText().toString());
		list.getChildAt(0).performLongClick();
		ViewerRun.settlePages();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ViewerRun.settlePages();
		assertTrue(ViewerOpenTest.dataStore().getReadings(run.bookId).isEmpty());
		assertEquals(0, list.getChildCount());
		assertEquals(Color.WHITE, shown().getPixel(90, 40));
	}

	@Test
	public void aHighlightInsideAnotherIsMergedIntoIt() throws Exception {
		open("epub-highlight-inside");
		// "The boats came" on the second line is highlighted, then "boats" inside it.
		select(20, 47, 265, 47);
		tapTopBar(ViewIds.button_annotation);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ViewerRun.settlePages();
		Annotation outer = (Annotation) ViewerOpenTest.dataStore().getReadings(run.bookId).get(0);
		select(79, 47, 169, 47);
		tapTopBar(ViewIds.button_annotation);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ViewerRun.settlePages();
		List<?> stored = ViewerOpenTest.dataStore().getReadings(run.bookId);
		assertEquals(1, stored.size());
		assertEquals(outer.getStartIndex(), ((Annotation) stored.get(0)).getStartIndex());
		assertEquals(outer.getEndIndex(), ((Annotation) stored.get(0)).getEndIndex());
	}

	/** Held at the first point, then drawn to the second in 15 steps: the text from where the drag passes 10 px on is selected. */
	private void select(int fromX, int fromY, int toX, int toY) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		View root = viewer.getWindow().getDecorView();
		long down = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		for (int i = 1; i <= 15; i++) {
			root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 15, fromY + (toY - fromY) * i / 15, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
		ViewerRun.settlePages();
		assertEquals(OverlayMode.TEXT_SELECTION, viewer.overlay.getOverlayMode());
	}

	private void tapTopBar(int button) {
		viewer.findViewById(ViewIds.viewer_top_bar).findViewById(button).performClick();
		ViewerRun.settlePages();
	}

	/** A sample already on the device where SampleActivity saves it, opened with the intent it starts the viewer with. */
	private File openSample(String name) throws Exception {
		run = new ViewerRun(name);
		PrefsStore.setBooleanPreference("page_main_tutorial_shown", true);
		File sample = writeEpub(new File(StoragePaths.getCachesDir(), "sample_P0005.epub"));
		viewer = run.startViewer(new Intent(run.library, ViewerActivity.class).setData(Uri.fromFile(sample)));
		return sample;
	}

	@Test
	public void theViewersStartLeavesTheSampleItOpensAndShowsItsText() throws Exception {
		File sample = openSample("epub-sample");
		assertTrue(sample.exists());
		assertTrue(darkPixels(shown(), 16, 16, 34, 34) > 10);
	}

	@Test
	public void copiedTextReachesTheClipboardUntilTheCopiesPassATwentiethOfTheBook() throws Exception {
		// A sample, not the reader's own file, which has no copy limits: 72 of its 1,456 characters may be copied.
		openSample("epub-copy");
		// From the 15th line ("the market.", a paragraph's end) over the 17th, which "the" fills, to "harbour" on the 18th.
		select(10, 333, 133, 399);
		tapTopBar(ViewIds.button_copy);
		assertEquals(viewer.getString(StringIds.viewer_copy_text_done), ShadowToast.getTextOfLatestToast());
		ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("the market.\nOld Tom sat on his bench by the harbour", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		tapTopBar(ViewIds.button_copy);
		assertEquals(viewer.getString(StringIds.viewer_copy_text_over_5percent), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTapOnTheLinkJumpsToItsTarget() throws Exception {
		open("epub-link");
		key(viewer, KeyEvent.KEYCODE_VOLUME_UP);
		key(viewer, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals("3/" + pageCount(), pageNumber(viewer));
		// "the lights" on the page's eighth line, a link to the second chapter.
		View root = viewer.getWindow().getDecorView();
		long down = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 179, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 100, 179, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ViewerRun.settlePages();
		assertEquals("4/" + pageCount(), pageNumber(viewer));
		// A jump, not a page turn: the place left can be gone back to.
		assertTrue(viewer.findViewById(ViewIds.button_undo).isEnabled());
	}

	@Test
	public void theNextOpenReturnsToThePageLeft() throws Exception {
		open("epub-position");
		key(viewer, KeyEvent.KEYCODE_VOLUME_UP);
		key(viewer, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals("3/" + pageCount(), pageNumber(viewer));
		run.closeViewer();
		reopen();
		assertEquals("3/" + pageCount(), pageNumber(viewer));
	}

	/** Writes the book: an EPUB 3 with its contents page (nav), two chapters, a link between them. */
	public static File writeEpub(File file) throws IOException {
		file.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			byte[] type = "application/epub+zip".getBytes("US-ASCII");
			ZipEntry mimetype = new ZipEntry("mimetype");
			mimetype.setMethod(ZipEntry.STORED);
			mimetype.setSize(type.length);
			CRC32 crc = new CRC32();
			crc.update(type);
			mimetype.setCrc(crc.getValue());
			out.putNextEntry(mimetype);
			out.write(type);
			put(out, "META-INF/container.xml", "<?xml version=\"1.0\"?>\n<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
					+ "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
			put(out, "OEBPS/content.opf", "<?xml version=\"1.0\"?>\n<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\" unique-identifier=\"id\">"
					+ "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:identifier id=\"id\">harbour-lights</dc:identifier>"
					+ "<dc:title>Harbour Lights</dc:title><dc:creator>Ann Keeper</dc:creator><dc:language>en</dc:language></metadata>"
					+ "<manifest><item id=\"nav\" href=\"nav.xhtml\" media-type=\"application/xhtml+xml\" properties=\"nav\"/>"
					+ "<item id=\"one\" href=\"text/one.xhtml\" media-type=\"application/xhtml+xml\"/>"
					+ "<item id=\"two\" href=\"text/two.xhtml\" media-type=\"application/xhtml+xml\"/></manifest>"
					+ "<spine><itemref idref=\"one\"/><itemref idref=\"two\"/></spine></package>");
			put(out, "OEBPS/nav.xhtml", xhtml("Contents", "<nav epub:type=\"toc\"><ol><li><a href=\"text/one.xhtml\">The Harbour</a></li>"
					+ "<li><a href=\"text/two.xhtml#lights\">The Lights</a></li></ol></nav>"));
			put(out, "OEBPS/text/one.xhtml", xhtml("The Harbour", "<h1>The Harbour</h1>"
					+ "<p>The boats came home at dusk, one by one, and the harbour filled with the sound of ropes and voices. Gulls circled the masts"
					+ " while the fishermen carried their catch up the stone steps to the market.</p>"
					+ "<p>Old Tom sat on his bench by the harbour wall, as he had every evening for forty years, and counted the boats as they passed"
					+ " the breakwater. When the last one was in, he lit his pipe and watched the water turn from grey to black.</p>"
					+ "<p>Nobody in the village remembered a night when the boats had not all come home. The sea was kind to them, the old people"
					+ " said, because the keeper on the headland never let his lamp go out. Read on to <a href=\"two.xhtml#lights\">the lights</a>.</p>"));
			put(out, "OEBPS/text/two.xhtml", xhtml("The Lights", "<h1 id=\"lights\">The Lights</h1>"
					+ "<p>Up on the headland the keeper climbed the hundred steps of the tower each night at sunset. He trimmed the wick, polished"
					+ " the great glass and set the flame burning so that every ship at sea could find its way home.</p>"
					+ "<p>From the lantern room he could see the whole coast, from the cliffs in the north to the sands in the south. On clear"
					+ " nights the beam of the lighthouse reached twenty miles across the dark water.</p>"
					+ "<p>In winter storms he stayed awake until morning, feeding the flame and listening to the wind. The boats in the harbour"
					+ " slept safe behind the wall, and their crews slept safe in their beds.</p>"
					+ "<p>Years later, when the keeper was gone and a machine turned the lamp, the children of the village still called it his"
					+ " light, and on stormy nights they looked up at the lighthouse and thought of him.</p>"));
		}
		return file;
	}

	private static String xhtml(String title, String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:epub=\"http://www.idpf.org/2007/ops\">"
				+ "<head><title>" + title + "</title></head>\n<body>\n" + body + "\n</body></html>";
	}

	private static void put(ZipOutputStream out, String name, String text) throws IOException {
		out.putNextEntry(new ZipEntry(name));
		out.write(text.getBytes("UTF-8"));
	}
}
