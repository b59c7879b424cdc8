/*
 * Integer constants one to four for vertical text placement, with PROPORTIONAL as a fourth mode
 * beside the three edges.
 */
package jp.co.sydatra.animation.layer.generic;

/**
 * Vertical text alignment of TextLayer.
 */
public final class VerticalAlign {
	public static final int TOP = 1;
	public static final int CENTER = 2;
	public static final int BOTTOM = 3;
	public static final int PROPORTIONAL = 4;

	private VerticalAlign() {
	}
}
