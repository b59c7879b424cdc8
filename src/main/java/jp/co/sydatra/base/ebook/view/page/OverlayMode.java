package jp.co.sydatra.base.ebook.view.page;

/**
 * Modes of the viewer overlay's centre panel, as ViewerOverlay.setOverlayMode takes them. The
 * values start at 1 because OverlayModeMapping indexes its table with mode - 1; several names
 * stand for the same mode.
 */
final class OverlayMode {
    /** Search in the book (SearchFragment). */
    static final int SEARCH = 1;
    static final int READ = SEARCH;
    /** Menu for the selected text (TextSelectionMenuFragment). */
    static final int TEXT_SELECTION = 2;
    /** Page thumbnails, bookmarks and annotations (ThumbnailOverlayFragment). */
    static final int THUMBNAIL = 3;
    static final int SHOWN = THUMBNAIL;
    static final int LIST = THUMBNAIL;
    static final int PAGE_LIST = THUMBNAIL;
    /** No panel (OverlayNoneFragment). */
    static final int NONE = 4;
    static final int NORMAL = NONE;
    static final int HIDDEN = NONE;

    private static final int[] VALUES = {SEARCH, TEXT_SELECTION, THUMBNAIL, NONE};

    private OverlayMode() {
    }

    static int[] values() {
        return VALUES.clone();
    }
}
