package jp.co.sydatra.base.ebook.util;

/**
 * Screen-dependent defaults of the viewer.
 */
final class ScreenInfo {

	private ScreenInfo() {
	}

	/**
	 * Landscape pages default to one page on phones and to a two-page spread on tablets.
	 */
	static boolean useSinglePageDefault() {
		return !DeviceType.isTablet();
	}
}
