package jp.co.sydatra.base.ebook.view;

/**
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
}
