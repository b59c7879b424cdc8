package jp.co.sydatra.base.ebook.view.page;

import static jp.co.sydatra.base.ebook.view.page.ViewerOpenTest.key;
import static jp.co.sydatra.base.ebook.view.page.ViewerOpenTest.pageNumber;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jp.co.sydatra.base.ebook.util.PrefsStore;

/** Turning a page by dragging or flicking it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerDragTest {
	private ViewerRun run;

	@After
	public void closeApp() {
		run.close();
	}

	/**
	 * A finger drawn across the middle of the page from one fraction of its width to another, in
	 * ten moves a given number of milliseconds apart.
	 */
	static void drag(ViewerActivity viewer, float from, float to, int stepMillis) {
		View root = viewer.getWindow().getDecorView();
		View page = (View) viewer.pageView;
		float y = page.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, page.getWidth() * from, y, 0));
		for (int i = 1; i <= 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
			root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), i < 10 ? MotionEvent.ACTION_MOVE
					: MotionEvent.ACTION_UP, page.getWidth() * (from + (to - from) * i / 10), y, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		ViewerRun.settlePages();
	}

	@Test
	public void aDragOrAFlickTurnsThePage() throws Exception {
		run = new ViewerRun("viewer-drag");
		PrefsStore.setBooleanPreference("page_main_tutorial_shown", true);
		ViewerActivity viewer = run.openComic();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// The comic binds on the right: a finger drawn from left to right brings the next page.
		// A slow drag over a third of the page goes back to it; a quick flick as short turns it.
		drag(viewer, 0.2f, 0.5f, 80);
		assertEquals("1/3", pageNumber(viewer));
		drag(viewer, 0.2f, 0.5f, 10);
		assertEquals("2/3", pageNumber(viewer));
		drag(viewer, 0.5f, 0.2f, 10);
		assertEquals("1/3", pageNumber(viewer));
		// A slow drag past the page's middle turns it.
		drag(viewer, 0.2f, 0.8f, 80);
		assertEquals("2/3", pageNumber(viewer));
		// After the drag the volume keys still turn pages.
		key(viewer, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals("3/3", pageNumber(viewer));
	}
}
