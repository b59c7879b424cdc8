package jp.co.sydatra.ebook.core.gesture;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * Turns a view's MotionEvents into PointerEvents, one per pointer that changed, and hands each to
 * the listener with the pointers still down (the last finger up or a cancelled one still among
 * them). A press that follows the last release within the double-tap timeout, near it, gets the
 * next index (2 for the second tap), else index 1.
 */
public class TouchDispatcher {

	public interface Listener {
		void handleEvent(PointerEvent event, Collection pointers);
	}

	static final class Point2 implements PointerEvent.TimedPoint {
		final float x, y, size;
		final long time;

		Point2(float x, float y, float size, long time) {
			this.x = x;
			this.y = y;
			this.size = size;
			this.time = time;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}

		public float getSize() {
			return size;
		}

		public long getTime() {
			return time;
		}
	}

	static final class Pointer implements PointerEvent {
		final int id;
		final int index;
		final PointerEvent.TimedPoint start;
		PointerEvent.TimedPoint previous;
		PointerEvent.TimedPoint current;
		PointerAction action = PointerAction.Down;

		Pointer(int id, int index, PointerEvent.TimedPoint start) {
			this.id = id;
			this.index = index;
			this.start = start;
			this.previous = start;
			this.current = start;
		}

		public TimedPoint getCurrent() {
			return current;
		}

		public TimedPoint getStart() {
			return start;
		}

		public TimedPoint getPrevious() {
			return previous;
		}

		public int getIndex() {
			return index;
		}

		public int getPointerId() {
			return id;
		}

		public PointerAction getAction() {
			return action;
		}
	}

	private Listener listener;
	private final LinkedHashMap pointers = new LinkedHashMap();
	private PointerEvent.TimedPoint lastUp;
	private int tapIndex = 0;

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		long time = event.getEventTime();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN: {
			int i = event.getActionIndex();
			PointerEvent.TimedPoint p = new Point2(event.getX(i), event.getY(i), event.getSize(i), time);
			tapIndex = isRepeat(p) ? tapIndex + 1 : 1;
			Pointer pointer = new Pointer(event.getPointerId(i), tapIndex, p);
			pointers.put(pointer.id, pointer);
			send(pointer);
			break;
		}
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getPointerCount(); i++) {
				Pointer pointer = (Pointer) pointers.get(event.getPointerId(i));
				if (pointer != null) {
					move(pointer, new Point2(event.getX(i), event.getY(i), event.getSize(i), time), PointerEvent.PointerAction.Move);
					send(pointer);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP: {
			int i = event.getActionIndex();
			Pointer pointer = (Pointer) pointers.get(event.getPointerId(i));
			if (pointer != null) {
				move(pointer, new Point2(event.getX(i), event.getY(i), event.getSize(i), time), PointerEvent.PointerAction.Up);
				lastUp = pointer.current;
				// A finger lifted while others stay goes with those others (a pinch ends when fewer
				// than two remain); the last finger goes with itself, as the one-finger recognizers
				// end only on an Up that is the sole pointer in the collection.
				if (action == MotionEvent.ACTION_POINTER_UP)
					pointers.remove(pointer.id);
				send(pointer);
				pointers.remove(pointer.id);
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
			for (Object o : new ArrayList(pointers.values())) {
				Pointer pointer = (Pointer) o;
				pointer.action = PointerEvent.PointerAction.Cancel;
				send(pointer);
				pointers.remove(pointer.id);
			}
			lastUp = null;
			break;
		default:
			return false;
		}
		return true;
	}

	/**
	 * Writes the position of the pointer down nearest to (x, y) into p; false when none is down.
	 */
	public boolean searchTarget(float x, float y, Point p) {
		Pointer nearest = null;
		float best = Float.MAX_VALUE;
		for (Object o : pointers.values()) {
			Pointer pointer = (Pointer) o;
			float dx = pointer.current.getX() - x, dy = pointer.current.getY() - y;
			if (dx * dx + dy * dy < best) {
				best = dx * dx + dy * dy;
				nearest = pointer;
			}
		}
		if (nearest == null)
			return false;
		p.set((int) nearest.current.getX(), (int) nearest.current.getY());
		return true;
	}

	private boolean isRepeat(PointerEvent.TimedPoint down) {
		if (lastUp == null || !pointers.isEmpty())
			return false;
		float slop = 100;
		float dx = down.getX() - lastUp.getX(), dy = down.getY() - lastUp.getY();
		return down.getTime() - lastUp.getTime() <= ViewConfiguration.getDoubleTapTimeout() && dx * dx + dy * dy <= slop * slop;
	}

	private static void move(Pointer pointer, PointerEvent.TimedPoint to, PointerEvent.PointerAction action) {
		pointer.previous = pointer.current;
		pointer.current = to;
		pointer.action = action;
	}

	private void send(Pointer pointer) {
		if (listener != null)
			listener.handleEvent(pointer, Collections.unmodifiableCollection(new ArrayList(pointers.values())));
	}
}
