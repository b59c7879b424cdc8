package jp.co.sydatra.ebook.gesture;

/**
 * Directions a drag or fling gesture follows.
 */
public final class Axis {
	public static final int HORIZONTAL = 1;
	public static final int VERTICAL = 2;
	public static final int BOTH = 3;

	private Axis() {
	}
}
