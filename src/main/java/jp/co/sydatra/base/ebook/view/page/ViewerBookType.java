package jp.co.sydatra.base.ebook.view.page;

/**
 * Bottom bar kinds of the viewer overlay, as ViewerOverlay.setBottomBar takes them: the page bar
 * with the slider, or the trace-zoom bar of the viewport mode. Values start at 1 because
 * OverlayModeMapping indexes its table with type - 1.
 */
final class ViewerBookType {
    static final int FIXED_LAYOUT = 1;
    static final int NORMAL = FIXED_LAYOUT;
    static final int PAGE = FIXED_LAYOUT;
    static final int REFLOWABLE = 2;
    static final int VIEWPORT = REFLOWABLE;

    private static final int[] VALUES = {FIXED_LAYOUT, REFLOWABLE};

    private ViewerBookType() {
    }

    static int[] values() {
        return VALUES.clone();
    }
}
