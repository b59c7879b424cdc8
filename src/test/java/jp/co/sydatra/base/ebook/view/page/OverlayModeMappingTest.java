package jp.co.sydatra.base.ebook.view.page;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The table ViewerOverlay.setOverlayMode and setBottomBar switch on: case 1 opens the search panel,
 * 2 the text-selection menu, 3 the thumbnails, 4 no panel; bar 1 is the page bar, 2 the trace-zoom
 * bar. The thumbnails button toggles between SHOWN and HIDDEN, so those must open different panels.
 */
public class OverlayModeMappingTest {

	private static int panel(int mode) {
		return OverlayModeMapping.overlayModeOrdinals[mode - 1];
	}

	@Test
	public void eachModeOpensItsPanel() {
		assertEquals(1, panel(OverlayMode.READ));
		assertEquals(2, panel(OverlayMode.TEXT_SELECTION));
		assertEquals(3, panel(OverlayMode.SHOWN));
		assertEquals(3, panel(OverlayMode.PAGE_LIST));
		assertEquals(4, panel(OverlayMode.HIDDEN));
		assertEquals(4, panel(OverlayMode.NONE));
		assertEquals(1, OverlayModeMapping.bookTypeOrdinals[ViewerBookType.PAGE - 1]);
		assertEquals(2, OverlayModeMapping.bookTypeOrdinals[ViewerBookType.VIEWPORT - 1]);
	}
}
