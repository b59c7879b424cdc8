package jp.co.sydatra.ebook.gesture;

/**
 * States and event kinds of the bookshelf gestures; numbered from 1. There are five states, as in
 * core/gesture's GestureRecognizer.GestureState (possible, began, changed, ended, failed); the
 * press-and-drag names stand for the same states: a long press begins a drag, a press that moves
 * or gets a second finger has failed. The dispatcher releases the events a node holds back for
 * its owner when the owner fails (PRESS), blocks others when one begins (DRAG_START) and lets
 * them go when it ends (DRAG_END).
 */
public final class GestureState {
	public static final int IDLE = 1;
	public static final int BEGAN = 2;
	public static final int CHANGED = 3;
	public static final int RECOGNIZED = 4;
	public static final int ENDED = 5;
	public static final int DRAG_START = BEGAN;
	public static final int DRAG = CHANGED;
	public static final int DRAG_END = RECOGNIZED;
	public static final int PRESS = ENDED;

	private GestureState() {
	}
}
