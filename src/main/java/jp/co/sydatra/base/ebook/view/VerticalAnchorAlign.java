package jp.co.sydatra.base.ebook.view;

/**
 * Vertical placement of a PanelPopupWindow against its anchor (showAtAnchor). Values start at 1
 * because AnchorAlignSwitchMap indexes its table with align - 1.
 */
public final class VerticalAnchorAlign {
    /** Above the anchor. */
    public static final int ABOVE = 1;
    /** Below the anchor, as a drop-down. */
    public static final int BELOW = 2;
    public static final int BOTTOM = BELOW;
    /** Centred on the anchor's lower edge. */
    public static final int CENTER = 3;

    private static final int[] VALUES = {ABOVE, BELOW, CENTER};

    private VerticalAnchorAlign() {
    }

    public static int[] values() {
        return VALUES.clone();
    }
}
