package jp.co.sydatra.base.ebook.util;

/**
 * Where a font of the app configuration (FontConfig.fontType) comes from. AppConfigParser sets
 * ASSETS, WEB and the two system kinds; the viewer reads some of them under other names.
 */
public final class FontInstallType {
    /** Not set. */
    public static final int DEFAULT = 0;
    /** Shipped in the app's assets. */
    public static final int ASSETS = 1;
    public static final int PRELOADED = ASSETS;
    /** Downloaded from the font server into StoragePaths.getFontsDir. */
    public static final int WEB = 2;
    public static final int DOWNLOAD = WEB;
    /** The system's serif font. */
    public static final int SYSTEM_SERIF = 3;
    /** The system's sans-serif font. */
    public static final int SYSTEM_SANS_SERIF = 4;
    /** A font file the user placed in the fonts directory. */
    public static final int LOCAL_FILE = 5;
    /** A font file on external storage. */
    public static final int EXTERNAL = 6;

    private FontInstallType() {
    }
}
