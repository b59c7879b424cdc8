package jp.co.sydatra.base.ebook.view;

/**
<<<<<<< HEAD
 * ポップアップをアンカーに対して横方向にどう揃えるか（PanelPopupWindow.showAtAnchor）。
 * 定数は 1 から始まり、AnchorAlignSwitchMap で分岐番号に対応付けます。
 */
public final class HorizontalAnchorAlign {
	/** アンカーの左側 */
	public static final int LEFT = 1;
	/** アンカーの右側 */
	public static final int RIGHT = 2;
	/** アンカーの中央 */
	public static final int CENTER = 3;

	private HorizontalAnchorAlign() {
	}

	static int[] values() {
		return new int[] { LEFT, RIGHT, CENTER };
	}
=======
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
>>>>>>> part/viewer-ui
}
