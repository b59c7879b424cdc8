/*
 * Drives a freshly opened three-page comic, bound on the right, through its reading controls. The
 * controls are the volume keys and taps, the slider with undo, the contents, the thumbnail grid,
 * bookmarks and the auto-hiding bars. Each test gets its own ViewerRun and viewer from @Before,
 * and @After closes the app and deletes the registered book. Touches go through the window's decor
 * view and are followed by idle time on the main looper, so posted handling runs before the "n/3"
 * page label is checked.
 */
package jp.co.sydatra.base.ebook.view.page;

import static jp.co.sydatra.base.ebook.view.page.ViewerOpenTest.key;
import static jp.co.sydatra.base.ebook.view.page.ViewerOpenTest.pageNumber;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.PrefsStore;

/** Reading the comic: turning pages, jumping, the contents, thumbnails, bookmarks and the bars. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerReadingTest {
	private ViewerRun run;
	/**
	 * Set anew for every test by openComic.
	 */
	private ViewerActivity viewer;

	@Before
	public void openComic() throws Exception {
		run = new ViewerRun("viewer-reading");
		// The tutorial has been seen: the bars hide by themselves.
		PrefsStore.setBooleanPreference("page_main_tutorial_shown", true);
		viewer = run.openComic();
	}

	@After
	public void closeApp() {
		run.close();
	}

	/** A finger on the screen: down at the first point, through the others, up at the last. */
	private void touch(float... xy) {
		// The events go to the decor view, so the whole view tree routes them as it would a real
		// finger.
		View root = viewer.getWindow().getDecorView();
		long down = SystemClock.uptimeMillis();
		long t = down;
		// The arguments are x,y pairs, and an even count of at least two is needed. For example,
		// touch(x, y) is a tap: down, then up at the same point 20 ms later. touch(a, b, c, d)
		// moves to c,d at +20 ms and lifts there at +40 ms.
		root.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
		for (int i = 2; i < xy.length; i += 2) {
			// Event times step by 20 ms, but the looper is not advanced between events; it runs
			// only after the up.
			t += 20;
			root.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(down, t + 20, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		ViewerRun.settlePages();
	}

	private void hideBars() {
		// Four seconds of main-looper time. theBarsHideByThemselves shows this is long enough for
		// the bars to go.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		ViewerRun.settlePages();
	}

	@Test
	public void pagesTurnByTapAndVolumeKeys() {
		// Under the default mapping, volume up goes forward; ViewerSettingsTest reverses this.
		key(viewer, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals("2/3", pageNumber(viewer));
		key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals("1/3", pageNumber(viewer));
		// The bars are let hide before the tap on the page.
		hideBars();
		// The comic binds on the right: a tap on the left side turns to the next page.
		View page = (View) viewer.pageView;
		// A single point makes a tap, at 10% of the width and half the height.
		touch(page.getWidth() * 0.1f, page.getHeight() / 2);
		assertEquals("2/3", pageNumber(viewer));
	}

	@Test
	public void theSliderJumpsAndUndoReturns() {
		SeekBar slider = (SeekBar) viewer.findViewById(ViewIds.bottom_seekbar);
		View undo = viewer.findViewById(ViewIds.button_undo);
		// Undo starts disabled: there has been no jump to go back from.
		assertFalse(undo.isEnabled());
		int[] at = new int[2];
		// Window coordinates are in the same space as the decor view's touch events.
		slider.getLocationInWindow(at);
		// Right binding: the slider runs from the right, its left end is the last page.
		touch(at[0] + 2, at[1] + slider.getHeight() / 2f);
		assertEquals("3/3", pageNumber(viewer));
		assertTrue(undo.isEnabled());
		undo.performClick();
		ViewerRun.settlePages();
		assertEquals("1/3", pageNumber(viewer));
		// A single undo returns to page 1 and disables the button again.
		assertFalse(undo.isEnabled());
	}

	@Test
	public void theContentsJumpToAChapter() {
		key(viewer, KeyEvent.KEYCODE_VOLUME_UP);
		// Going to page 3 first makes the jump to the chapter's start visible as a move back to
		// 1/3.
		key(viewer, KeyEvent.KEYCODE_VOLUME_UP);
		viewer.findViewById(ViewIds.viewer_bottombar_index).performClick();
		ViewerRun.settlePages();
		assertTrue(viewer.slidingMenu.e());
		ViewGroup contents = (ViewGroup) viewer.leftMenuFragment.indexTab.contentContainer;
		assertEquals(1, contents.getChildCount());
		TextView chapter = (TextView) contents.getChildAt(0).findViewById(ViewIds.text_index_name);
		assertEquals("Episode 1", chapter.getText().toString());
		contents.getChildAt(0).performClick();
		ViewerRun.settlePages();
		// Picking a chapter also closes the side menu.
		assertFalse(viewer.slidingMenu.e());
		assertEquals("1/3", pageNumber(viewer));
	}

	@Test
	public void theThumbnailGridShowsEveryPageAndJumps() {
		viewer.findViewById(ViewIds.button_thumbnails).performClick();
		ViewerRun.settlePages();
		assertTrue(viewer.findViewById(ViewIds.tab_thumbnail_all).isSelected());
		// find walks the overlay depth-first and returns the first GridView.
		GridView grid = ViewerRun.find(viewer.findViewById(ViewIds.viewer_overlay_center), GridView.class);
		assertEquals(3, grid.getCount());
		run.host.shoot(viewer);
		// Right binding: the grid runs from the right, so its first cell is the last page.
		grid.getChildAt(0).performClick();
		ViewerRun.settlePages();
		assertEquals("3/3", pageNumber(viewer));
		// Jumping from a cell also leaves the thumbnail overlay.
		assertEquals(OverlayMode.NONE, viewer.overlay.getOverlayMode());
	}

	@Test
	public void bookmarksAreAddedListedJumpedToAndRemoved() {
		View bookmark = viewer.findViewById(ViewIds.button_bookmark);
		key(viewer, KeyEvent.KEYCODE_VOLUME_UP);
		viewer.overlay.showBars();
		bookmark.performClick();
		ViewerRun.settlePages();
		assertTrue(bookmark.isSelected());
		// Bookmarks are stored against this run's book id, read through ViewerOpenTest's data
		// store.
		assertEquals(1, ViewerOpenTest.dataStore().getBookmarks(run.bookId).size());
		// The side menu lists it by page.
		ViewGroup list = (ViewGroup) viewer.leftMenuFragment.bookmarkTab.contentContainer;
		assertEquals(1, list.getChildCount());
		assertEquals("2P", ((TextView) list.getChildAt(0).findViewById(ViewIds.text_index_name)).getText().toString());
		key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN);
		// The button's selected state follows the current page: page 1 has no bookmark.
		assertFalse(bookmark.isSelected());
		list.getChildAt(0).performClick();
		ViewerRun.settlePages();
		assertEquals("2/3", pageNumber(viewer));
		assertTrue(bookmark.isSelected());
		// On the bookmarked page the button removes it.
		viewer.overlay.showBars();
		bookmark.performClick();
		ViewerRun.settlePages();
		assertFalse(bookmark.isSelected());
		assertEquals(0, ViewerOpenTest.dataStore().getBookmarks(run.bookId).size());
		// The side-menu list updates with the removal, as well as the store.
		assertEquals(0, list.getChildCount());
	}

	@Test
	public void theBarsHideByThemselvesAndTheMenuKeyShowsThem() {
		assertTrue(viewer.overlay.barsVisible);
		hideBars();
		assertFalse(viewer.overlay.barsVisible);
		// Hidden bars are GONE, not merely invisible.
		assertEquals(View.GONE, viewer.findViewById(ViewIds.viewer_top_bar).getVisibility());
		key(viewer, KeyEvent.KEYCODE_MENU);
		assertTrue(viewer.overlay.barsVisible);
		assertEquals(View.VISIBLE, viewer.findViewById(ViewIds.viewer_top_bar).getVisibility());
	}
}
