package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.ebook.md.mediado.AppHost;

/**
 * The tutorial: the first start of the library shows its steps over the screen, one after the
 * other, and the last one closes it for good.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialTest {

	@After
	public void end() {
		LibraryStart.end();
	}

	@Test
	public void firstStartShowsTheStepsUntilClosed() {
		AppHost host = new AppHost("tutorial");
		Activity root = LibraryStart.root(host);
		// the first start: not seen yet
		PrefsStore.setBooleanPreference("library_main_tutorial_shown", false);
		LibraryActivity activity = LibraryStart.guest(host, root);
		assertTrue(activity.controller.popupHelper.c());
		assertTrue(AppHost.visibleText(activity).contains(activity.getString(StringIds.library_tutorial_title_welcome)));
		assertFalse(activity.isSideMenuEnabled());
		for (int i = 0; i < 9; i++) {
			SmartShelfTest.viewWithText(activity.getWindow().getDecorView(),
					activity.getString(i < 8 ? StringIds.tutorial_next : StringIds.tutorial_close)).performClick();
			AppHost.settle();
		}
		assertFalse(activity.controller.popupHelper.c());
		assertTrue(PrefsStore.getBooleanPreference("library_main_tutorial_shown", false));
	}
}
