package jp.co.sydatra.base.ebook.view;

/**
 * Horizontal placement of a PanelPopupWindow against its anchor (showAtAnchor). Values start at 1
 * because AnchorAlignSwitchMap indexes its table with align - 1.
 */
public final class HorizontalAnchorAlign {
    /** Left of the anchor. */
    public static final int LEFT = 1;
    /** Right of the anchor. */
    public static final int RIGHT = 2;
    /** Centred on the anchor. */
    public static final int CENTER = 3;

    private static final int[] VALUES = {LEFT, RIGHT, CENTER};

    private HorizontalAnchorAlign() {
    }

    public static int[] values() {
        return VALUES.clone();
    }
}
