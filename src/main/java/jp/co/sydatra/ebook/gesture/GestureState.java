package jp.co.sydatra.ebook.gesture;

/**
 * States and event kinds of the bookshelf gestures; numbered from 1.
 */
public final class GestureState {
	public static final int IDLE = 1;
	public static final int BEGAN = 2;
	public static final int CHANGED = 3;
	public static final int ENDED = 4;
	public static final int RECOGNIZED = 5;
	public static final int PRESS = 6;
	public static final int DRAG_START = 7;
	public static final int DRAG = 8;
	public static final int DRAG_END = 9;

	private GestureState() {
	}
}
