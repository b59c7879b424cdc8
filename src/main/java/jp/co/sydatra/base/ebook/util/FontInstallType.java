package jp.co.sydatra.base.ebook.util;

/**
 * Where a configured font comes from (FontConfig.fontType).
 */
public final class FontInstallType {
	public static final int DEFAULT = 0;
	public static final int ASSETS = 1;
	public static final int WEB = 2;
	public static final int SYSTEM_SERIF = 3;
	public static final int SYSTEM_SANS_SERIF = 4;
	public static final int DOWNLOAD = 5;
	public static final int EXTERNAL = 6;
	public static final int LOCAL_FILE = 7;
	public static final int PRELOADED = 8;

	private FontInstallType() {
	}
}
