package jp.co.sydatra.base.ebook.view.page;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.PrefsStore;

/**
 * A book of spread pages with its panels: a double tap starts the trace zoom, whose auto play
 * moves through the panels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTraceZoomTest {
	private ViewerRun run;

	@After
	public void closeApp() {
		run.close();
	}

	private static void tap(View root, float x, float y) {
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
	}

	@Test
	public void aDoubleTapStartsTheTraceZoomAndItsAutoPlay() throws Exception {
		run = new ViewerRun("viewer-tracezoom");
		PrefsStore.setBooleanPreference("page_main_tutorial_shown", true);
		run.register(ViewerRun.writeSpreadComic("spread"), "Spread Comic");
		ViewerActivity viewer = run.startViewer(run.openFromLibrary(run.bookId));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		View page = (View) viewer.pageView;
		View root = viewer.getWindow().getDecorView();
		tap(root, page.getWidth() / 2f, page.getHeight() / 2f);
		tap(root, page.getWidth() / 2f, page.getHeight() / 2f);
		ViewerRun.settlePages();
		// The trace-zoom bar takes the page bar's place.
		View play = viewer.findViewById(ViewIds.button_autoplay);
		assertTrue(play != null && play.isShown());
		run.host.shoot(viewer);
		// Auto play: the bars go, only stop can be pressed; stop ends it.
		View stop = viewer.findViewById(ViewIds.button_autoplay_stop);
		play.performClick();
		assertTrue(viewer.overlay.autoPlaying);
		assertFalse(viewer.overlay.barsVisible);
		assertFalse(play.isEnabled());
		assertTrue(stop.isEnabled());
		// Time passes: the play moves on through the comic's panels, onto the next page.
		long start = viewer.pageView.getCharacterIndex();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		ViewerRun.settlePages();
		assertTrue(viewer.pageView.getCharacterIndex() > start);
		stop.performClick();
		assertFalse(viewer.overlay.autoPlaying);
		assertTrue(play.isEnabled());
	}
}
