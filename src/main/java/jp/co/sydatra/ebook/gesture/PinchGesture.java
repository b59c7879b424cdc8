/*
 * Tracks a two-finger pinch, emitting PinchEvent updates that expose the shared points array and
 * then a PinchEndEvent. Two pointers on DOWN start it as BEGAN, and each later MOVE with two
 * pointers emits CHANGED. A DOWN or UP in CHANGED that leaves a pointer count other than two emits
 * RECOGNIZED. Any other UP, and every other event type, calls finish, which sets ENDED and emits
 * an end event whatever the current state.
 */
package jp.co.sydatra.ebook.gesture;

import android.graphics.PointF;

public final class PinchGesture extends GestureNode {
	private int state = GestureState.IDLE;

	/**
	 * Latest positions of the first two tracked pointers. They are overwritten in place on each
	 * update and read by PinchEvent.getPoints.
	 */
	final PointF[] points = new PointF[]{
			new PointF(), new PointF()
	};
	/**
	 * Each entry stores how far that pointer moved since its previous sample, not a position.
	 */
	private final PointF[] previousPoints = new PointF[]{
			new PointF(), new PointF()
	};

	@Override
	protected final boolean isCompatibleWith(GestureNode other) {
		return !(other instanceof PressAndDragGesture) && !(other instanceof DragGesture);
	}

	@Override
	protected final void onReset() {
		state = GestureState.IDLE;
	}

	private void finish(long time) {
		state = GestureState.ENDED;
		emit(new PinchEndEvent(this, time));
	}

	/**
	 * Copies at most two pointers, in iteration order; with only one pointer, points[1] keeps its
	 * earlier value. Needs a non-empty collection, since the event time comes from the first
	 * pointer's current sample.
	 */
	private void start(java.util.Collection pointers, int eventType) {
		state = eventType;
		int i = 0;
		for (java.util.Iterator it = pointers.iterator(); it.hasNext(); ) {
			TouchInput t = (TouchInput) it.next();
			TouchPoint current = t.getCurrent();
			TouchPoint prev = t.getPrevious();
			points[i].set(current.getX(), current.getY());
			previousPoints[i].set(current.getX() - prev.getX(), current.getY() - prev.getY());
			if (++i == 2) {
				break;
			}
		}
		long time = ((TouchInput) pointers.iterator().next()).getCurrent().getTime();
		emit(new PinchEvent(this, eventType, time));
	}

	@Override
	protected final void onPointers(TouchInput touch, java.util.Collection pointers) {
		TouchInput t;
		switch (touch.getEventType()) {
		case TouchAction.DOWN:
			switch (state) {
			case GestureState.IDLE:
				if (pointers.size() == 2) {
					start(pointers, GestureState.BEGAN);
				}
				break;
			case GestureState.CHANGED:
				if (pointers.size() != 2) {
					start(pointers, GestureState.RECOGNIZED);
				}
				break;
			}
			break;
		case TouchAction.MOVE:
			if (state == GestureState.BEGAN || state == GestureState.CHANGED) {
				if (pointers.size() == 2) {
					state = GestureState.CHANGED;
					start(pointers, GestureState.CHANGED);
				}
			}
			break;
		case TouchAction.UP:
			if (state == GestureState.CHANGED && pointers.size() != 2) {
				start(pointers, GestureState.RECOGNIZED);
			} else {
				t = touch;
				finish(t.getCurrent().getTime());
			}
			break;
		default:
			t = touch;
			finish(t.getCurrent().getTime());
		}
	}
}
