package jp.co.sydatra.ebook.gesture;

/**
 * Touch actions that PointerTracker reports to the gestures.
 */
public final class TouchAction {
	public static final int DOWN = 1;
	public static final int MOVE = 2;
	public static final int UP = 3;
	public static final int CANCEL = 4;

	private TouchAction() {
	}
}
