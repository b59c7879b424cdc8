/*
 * Integer constants one to three for left, centred and right text alignment; never instantiated.
 */
package jp.co.sydatra.animation.layer.generic;

/**
 * Horizontal text alignment of TextLayer.
 */
public final class HorizontalAlign {
	public static final int LEFT = 1;
	public static final int CENTER = 2;
	public static final int RIGHT = 3;

	private HorizontalAlign() {
	}
}
