/*
 * Opens a bottom-bar panel of a freshly opened comic and changes its settings. Each change is
 * checked both in PrefsStore and in the page view's BookForm or the window. menu shows the bars,
 * clicks a bar button and returns the panel the bottom-menu fragment holds. select opens a
 * spinner's choice dialog and clicks one item. The font test serves a zip from a temporary folder
 * over LoopbackHost and appends a web font to the shared AppConfig.fonts list. It removes that
 * entry again in finally, so later tests see the list unchanged.
 */
package jp.co.sydatra.base.ebook.view.page;

import static jp.co.sydatra.base.ebook.view.page.ViewerOpenTest.key;
import static jp.co.sydatra.base.ebook.view.page.ViewerOpenTest.pageNumber;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.ViewerTurning;
import jp.co.sydatra.base.ebook.net.LoopbackHost;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.FontConfig;
import jp.co.sydatra.base.ebook.util.FontInstallType;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.view.BaseDialog;
import jp.co.sydatra.ebook.md.mediado.AppHost;

/** The viewer's bottom-menu settings: text, fonts, brightness, style and controls, and the others. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerSettingsTest {
	/**
	 * JUnit creates and deletes this folder around each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private ViewerRun run;
	private ViewerActivity viewer;

	@Before
	public void openComic() throws Exception {
		run = new ViewerRun("viewer-settings");
		PrefsStore.setBooleanPreference("page_main_tutorial_shown", true);
		viewer = run.openComic();
	}

	@After
	public void closeApp() {
		run.close();
	}

	/** Taps a button of the bottom menu and returns the panel it opens. */
	private BaseDialog menu(int button) {
		viewer.overlay.showBars();
		viewer.findViewById(button).performClick();
		// 600 ms of looper time lets the panel open. If it did not, the assertion fails the test
		// here, before any control is touched.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		BaseDialog panel = viewer.bottomMenuFragment.popupWindow;
		assertTrue(panel.isShowing());
		return panel;
	}

	/** Taps the spinner and picks an item of the choice list it shows. */
	private static void select(BaseDialog panel, int spinner, int position) {
		panel.findChildView(spinner).performClick();
		// The latest dialog is the spinner's choice list, and position indexes its items.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	@Test
	public void textSizeFontAndMarginsChangeTheLayout() {
		BaseDialog text = menu(ViewIds.viewer_bottombar_text);
		text.findChildView(ViewIds.viewer_button_textsize_larger).performClick();
		ViewerRun.settlePages();
		// One step larger from 100% gives 110%, and a text scale of 1.1.
		assertEquals("110%", ((TextView) text.findChildView(ViewIds.viewer_text_textsize_value)).getText().toString());
		assertEquals(1.1f, viewer.pageView.getBookForm().getTextScale(), 0.001f);
		text.findChildView(ViewIds.viewer_button_blank_large).performClick();
		ViewerRun.settlePages();
		// The large-margin button sets blank level 3.
		assertEquals(3, viewer.pageView.getBookForm().getBlankLevel());
		select(text, ViewIds.viewer_spinner_font, 1);
		assertEquals(1, PrefsStore.getFontIndex());
		// Font item 1 is stored as index 1 and gives a sans-serif main font.
		assertEquals("sans-serif", viewer.pageView.getBookForm().getMainFont().getFamilyName());
	}

	@Test
	public void aFontIsDownloadedFromTheFontServer() throws Exception {
		File served = tmp.newFolder("host");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(served, "mincho.zip")))) {
			zip.putNextEntry(new ZipEntry("mincho.ttf"));
			zip.write(new byte[] { 0, 1, 0, 0 });
			// The zip holds one entry, mincho.ttf, of four bytes. The test later checks that this
			// file was extracted.
			zip.closeEntry();
		}
		LoopbackHost host = LoopbackHost.start(served, 0);
		try {
			// A font of the app's list that the font server serves.
			FontConfig font = new FontConfig();
			font.setFamilyName("Mincho");
			font.setPath("mincho.ttf");
			// The download host serves its files under /book/dl/.
			font.familyName = "http://" + host.hostPort() + "/book/dl/fonts/mincho.zip";
			font.filePath = "Mincho";
			// The font is marked as a web install. Choosing it brings the download confirmation
			// checked below, not an immediate switch.
			font.fontType = FontInstallType.WEB;
			AppConfig.fonts.add(font);
			// The new font's index is its position at the end of the shared list.
			int index = AppConfig.fonts.size() - 1;

			BaseDialog text = menu(ViewIds.viewer_bottombar_text);
			select(text, ViewIds.viewer_spinner_font, index);
			// Choosing a web font asks before downloading. The positive button starts the
			// download.
			assertTrue(AppHost.visibleText(viewer).contains(viewer.getString(StringIds.viewer_font_download_confirm)));
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// At most 20 settle rounds are used while waiting for the download to set the font
			// index. A failed download ends the loop and fails the assertion instead of hanging.
			for (int i = 0; i < 20 && PrefsStore.getFontIndex() != index; i++) {
				ViewerRun.settlePages();
			}
			assertEquals(index, PrefsStore.getFontIndex());
			assertTrue(new File(StoragePaths.getFontsDir(false), "mincho.ttf").isFile());
			assertEquals(viewer.getString(StringIds.viewer_font_download_completed), ShadowToast.getTextOfLatestToast());
			// The first request's path starts with the zip's path under /book/dl/.
			assertTrue(host.requests.get(0).startsWith("/book/dl/fonts/mincho.zip"));
		} finally {
			// Removes the entry appended above. This relies on nothing else having been appended
			// since.
			AppConfig.fonts.remove(AppConfig.fonts.size() - 1);
			host.stop();
		}
	}

	@Test
	public void brightnessAndKeepingTheScreenOn() {
		BaseDialog brightness = menu(ViewIds.viewer_bottombar_brightness);
		// Off the system's brightness, one step brighter than the default half.
		brightness.findChildView(ViewIds.viewer_button_brightness_usesystem).performClick();
		// Read after the system brightness is turned off, as the baseline for the step that
		// follows.
		float half = viewer.getWindow().getAttributes().screenBrightness;
		brightness.findChildView(ViewIds.button_brightness_larger).performClick();
		// From the default of 50, one step gives 60.
		assertEquals(60, PrefsStore.getIntPreference("page_brightness", 50));
		assertTrue(viewer.getWindow().getAttributes().screenBrightness > half);
		brightness.findChildView(ViewIds.viewer_button_brightness_sleep_off).performClick();
		// Turning sleep off sets the window's keep-screen-on flag.
		assertTrue((viewer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void bindingStyleAndVolumeMapping() {
		BaseDialog style = menu(ViewIds.viewer_bottombar_style);
		// The comic binds on the right; the left binding chosen is the page view's own now.
		style.findChildView(ViewIds.viewer_button_binding_left).performClick();
		ViewerRun.settlePages();
		// Both the form and the page view report 1 for the left binding.
		assertEquals(1, viewer.pageView.getBookForm().getBinding());
		assertEquals(1, viewer.pageView.getBinding());
		style.findChildView(ViewIds.viewer_button_style_scroll).performClick();
		ViewerRun.settlePages();
		// The stored preference value (5) and the form's layout type (4) use different numbers for
		// the scroll style.
		assertEquals(5, PrefsStore.getIntPreference("page_style_comic_port", 1));
		assertEquals(4, viewer.pageView.getBookForm().getLayoutType());
		// The volume keys reversed: volume down turns to the next page.
		select(style, ViewIds.viewer_spinner_control_volume, 1);
		// Choice 1 is stored as 2.
		assertEquals(2, PrefsStore.getIntPreference("page_volumebutton_value", 1));
		select(style, ViewIds.viewer_spinner_control_tap, 3);
		// For tap navigation, choice 3 is stored as 3.
		assertEquals(3, PrefsStore.getIntPreference("page_tapnavigation_value", 0));
		// The panel is dismissed so the volume key goes to the viewer.
		style.dismiss();
		key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals("2/3", pageNumber(viewer));
		// Leaving the book stores the binding as the reading's turning.
		run.closeViewer();
		// closeViewer sets the controller to null, so the @After close skips the viewer.
		assertEquals(ViewerTurning.VIEWER_TURNING_HORIZONTAL.code, ViewerOpenTest.dataStore().getReading(run.bookId).getLastTurning());
	}

	@Test
	public void theOtherSettingsOfTheMenu() {
		BaseDialog others = menu(ViewIds.viewer_bottombar_others);
		View title = others.findChildView(ViewIds.viewer_button_display_nombre);
		assertTrue(title.isSelected());
		title.performClick();
		// The default passed is true, so false proves the value was written.
		assertFalse(PrefsStore.getBooleanPreference("page_showtitle", true));
		select(others, ViewIds.viewer_spinner_sidemenu, 0);
		assertTrue(PrefsStore.getBooleanPreference("page_sidemenu_always", false));
		// Both defaults differ from the expected values, so choice 0 must have written the always
		// flag and a range of 0.
		assertEquals(0, PrefsStore.getIntPreference("page_sidemenu_range", -2));
	}
}
