package jp.co.sydatra.base.ebook.view;

/**
<<<<<<< HEAD
 * ポップアップをアンカーに対して縦方向にどう揃えるか（PanelPopupWindow.showAtAnchor）。
 * 定数は 1 から始まり、AnchorAlignSwitchMap で分岐番号に対応付けます。
 */
public final class VerticalAnchorAlign {
	/** アンカーの上 */
	public static final int ABOVE = 1;
	/** アンカーの下 */
	public static final int BELOW = 2;
	/** アンカーの中央 */
	public static final int CENTER = 3;

	private VerticalAnchorAlign() {
	}

	static int[] values() {
		return new int[] { ABOVE, BELOW, CENTER };
	}
=======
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
>>>>>>> part/viewer-ui
}
