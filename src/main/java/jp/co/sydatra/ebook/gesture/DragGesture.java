/*
 * Recognizes a one-finger drag from raw touch samples and emits DragEvent updates, plus a
 * LongPressEvent when an active drag is cancelled. onPointers runs a state machine from IDLE
 * through BEGAN and CHANGED to RECOGNIZED or ENDED. Each DragEvent is built by startDrag, which
 * first refreshes the shared currentPoint, delta and velocity fields. Once the state is RECOGNIZED
 * or ENDED, no further events come until onReset sets it back to IDLE.
 */
package jp.co.sydatra.ebook.gesture;

import android.graphics.PointF;

import java.util.Collection;

public final class DragGesture extends GestureNode {
	private int state = GestureState.IDLE;

	/**
	 * ドラッグ操作と認識を許容する方向です。
	 */
	public int direction = Axis.BOTH;

	/**
	 * ドラッグ操作を有効にする場合には <code>true</code>、無効にする場合は
	 * <code>false</code>を指定します。
	 */
	public boolean enabled = false;

	/**
	 * ドラッグ操作と認識する最小移動量です。
	 */
	public float touchSlop = 25;

	@Override
	protected final boolean isCompatibleWith(GestureNode other) {
		return !(other instanceof PinchGesture) && !(other instanceof FlingRecognizer) &&
				!(other instanceof PressAndDragGesture);
	}

	@Override
	protected final void onReset() {
		state = GestureState.IDLE;
	}

	/**
	 * Emits one DragEvent of type eventType. currentPoint takes the previous sample, not the
	 * current one. delta is the last-step movement, with the axis that direction excludes set to
	 * zero; any direction other than HORIZONTAL or VERTICAL keeps both axes.
	 */
	private void startDrag(final TouchInput touch, int eventType) {
		TouchPoint cur = touch.getCurrent();
		TouchPoint prev = touch.getPrevious();
		TouchPoint old = touch.getOlder();
		final long time = cur.getTime();

		currentPoint.set(prev.getX(), prev.getY());

		switch (direction) {
		case Axis.HORIZONTAL:
			delta.set(cur.getX() - prev.getX(), 0);
			break;
		case Axis.VERTICAL:
			delta.set(0, cur.getY() - prev.getY());
			break;
		default:
			delta.set(cur.getX() - prev.getX(), cur.getY() - prev.getY());
		}

		final PointF d = delta;
		// Velocity spans the current and older samples and is scaled by 1000 per time unit. For
		// example, x going from 100 to 130 over dt 20 gives 1500. A zero or negative span leaves
		// the velocity at zero instead of dividing.
		long dt = time - old.getTime();
		if (dt > 0) {
			float vx = 1000f * (cur.getX() - old.getX()) / dt;
			float vy = 1000f * (cur.getY() - old.getY()) / dt;
			velocity.set(vx, vy);
		} else {
			velocity.set(0, 0);
		}

		// The event holds the delta instance itself, so the value its getVelocity returns changes
		// on the next startDrag.
		emit(new DragEvent(this, eventType, time, d));
	}

	@Override
	protected final void onPointers(TouchInput touch, Collection pointers) {

		// A second finger, whether tracked or reported, makes this node ignore the whole input and
		// leave its state unchanged.
		if (pointers.size() > 1 || touch.getPointerCount() > 1) {
			return; // 処理をさせない
		}

		switch (touch.getEventType()) {
		case TouchAction.DOWN:
			// Only this branch checks enabled. A DOWN starts the drag at once, without any slop
			// test.
			if (state == GestureState.IDLE) {
				if (enabled) {
					state = GestureState.BEGAN;
					startDrag(touch, GestureState.BEGAN);
				}
			}
			break;
		case TouchAction.MOVE:

			switch (state) {
			case GestureState.IDLE:
				// Starts as ENDED, so a direction value outside the three cases rejects the drag
				// on the first move.
				int nextState = GestureState.ENDED;

				switch (direction) {
				case Axis.HORIZONTAL:
					float moveX = touch.getCurrent().getX() - touch.getPrevious().getX();
					float moveY = touch.getCurrent().getY() - touch.getPrevious().getY();
					// Slop compares only the last step, not the distance from the down point. With
					// touchSlop 25, a step of (20, 15) gives 625, which is not below 625, so it
					// passes. Then 20 > 15 makes it BEGAN, while a mostly vertical step gives
					// ENDED.
					nextState = moveX * moveX + moveY * moveY < touchSlop * touchSlop ?
							GestureState.IDLE : (Math.abs(moveX) > Math.abs(moveY) ? GestureState.BEGAN
									: GestureState.ENDED);
					break;
				case Axis.VERTICAL:
					moveX = touch.getCurrent().getX() - touch.getPrevious().getX();
					moveY = touch.getCurrent().getY() - touch.getPrevious().getY();
					nextState = moveX * moveX + moveY * moveY < touchSlop * touchSlop ?
							GestureState.IDLE : (Math.abs(moveX) < Math.abs(moveY) ? GestureState.BEGAN
									: GestureState.ENDED);
					break;
				case Axis.BOTH:
					moveX = touch.getCurrent().getX() - touch.getPrevious().getX();
					moveY = touch.getCurrent().getY() - touch.getPrevious().getY();
					nextState = moveX * moveX + moveY * moveY < touchSlop * touchSlop ?
							GestureState.IDLE : GestureState.BEGAN;
					break;
				}
				// An ENDED result also goes through startDrag, so listeners get an ENDED DragEvent
				// when the move runs along the wrong axis.
				if (nextState != GestureState.IDLE) {
					state = nextState;
					startDrag(touch, state);
				}
				break;
			case GestureState.BEGAN:
				state = GestureState.CHANGED;
				startDrag(touch, GestureState.CHANGED);
				break;
			case GestureState.CHANGED:
				// A slow sample (speed below 0.15) while this is the only tracked pointer finishes
				// the drag as RECOGNIZED before the finger lifts.
				if (pointers.size() == 1 && pointers.contains(touch) && touch.getCurrent().getSpeed() < 0.15f) {
					state = GestureState.RECOGNIZED;
					startDrag(touch, GestureState.RECOGNIZED);
					break;
				}
				startDrag(touch, GestureState.CHANGED);
				break;
			default:
				break;
			}
			break;
		case TouchAction.UP:
			// Lifting the only tracked pointer completes a BEGAN or CHANGED drag. In any other
			// state the lift does nothing.
			if (pointers.size() == 1 && pointers.contains(touch)) {
				switch (state) {
				case GestureState.BEGAN:
				case GestureState.CHANGED:
					state = GestureState.RECOGNIZED;
					startDrag(touch, GestureState.RECOGNIZED);
					break;
				}
			}
			break;
		case TouchAction.CANCEL:
			// Cancellation ends an active drag and reports it as a LongPressEvent at the previous
			// sample position, not as a DragEvent.
			if (pointers.size() == 1 && pointers.contains(touch)) {
				long time;
				switch (state) {
				case GestureState.BEGAN:
				case GestureState.CHANGED:
					state = GestureState.ENDED;
					TouchPoint current = touch.getCurrent();
					time = current.getTime();
					final PointF point = new PointF(
							touch.getPrevious().getX(), touch.getPrevious().getY());
					emit(new LongPressEvent(this, time, point));
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Read by DragEvent.getPoint, so this field is package-visible.
	 */
	final PointF currentPoint = new PointF();
	private final PointF delta = new PointF();
	private final PointF velocity = new PointF();
}
