/*
 * Detects a quick flick at the moment the finger lifts. Each UP of the only tracked pointer
 * measures speed and distance over the last two samples against the velocity range and minDistance
 * on the configured axis. On success it stores origin, offset and velocity and emits a TimedEvent
 * of type RECOGNIZED. MOVE only watches for a pause of more than 500 between samples, which marks
 * the gesture ENDED. Such an UP that is not recognized resets the state to IDLE.
 */
package jp.co.sydatra.ebook.gesture;

import android.graphics.PointF;

/**
 * フリック操作を認識するノードです。
 */
public final class FlingRecognizer extends GestureNode {
	public FlingRecognizer() {
		// Both limits come from the platform's ViewConfiguration. The constructor runs after the
		// field initializers, so the Integer.MAX_VALUE default of maxVelocity is always replaced.
		minVelocity = android.view.ViewConfiguration.getMinimumFlingVelocity();
		maxVelocity = android.view.ViewConfiguration.getMaximumFlingVelocity();
	}

	private int state = GestureState.IDLE;

	/**
	 * フリック操作と認識を許容する方向です。
	 */
	private int direction = Axis.HORIZONTAL;

	/**
	 * フリック操作と認識する最小速度です。
	 */
	private int minVelocity;

	/**
	 * フリック操作と認識する最大速度です。
	 */
	private int maxVelocity = Integer.MAX_VALUE;

	/**
	 * フリック操作と認識する最小移動量です。
	 */
	private float minDistance = 20f;

	@Override
	protected final boolean isCompatibleWith(GestureNode other) {
		return !(other instanceof PinchGesture);
	}

	@Override
	protected final void onReset() {
		state = GestureState.IDLE;
	}

	@Override
	protected final void onPointers(TouchInput touch, java.util.Collection pointers) {
		switch (touch.getEventType()) {
		case TouchAction.MOVE:
			TouchPoint current = touch.getCurrent();
			TouchPoint prev = touch.getPrevious();
			switch (state) {
			case GestureState.IDLE:
				// A pause longer than 500 between the last two samples rules out a fling for this
				// touch. Only IDLE is checked here, so an ENDED state stays until the UP.
				if (current.getTime() - prev.getTime() > 500) {
					state = GestureState.ENDED;
				}
				break;
			}
			break;
		case TouchAction.UP:
			if (pointers.size() == 1) {
				if (pointers.contains(touch)) {
					current = touch.getCurrent();
					prev = touch.getPrevious();
					// Lifting after a pause of 500 or more resets the state to IDLE without
					// emitting anything. This break leaves the outer switch.
					if (current.getTime() - prev.getTime() >= 500) {
						state = GestureState.IDLE;
						break;
					}

					boolean recognized = false;

					// An ENDED state left by a paused MOVE skips the test, so recognized stays
					// false and the else branch resets the state to IDLE.
					if (state == GestureState.IDLE) {
						float moveX = current.getX() - prev.getX();
						float moveY = current.getY() - prev.getY();
						// Speed is measured per 1000 time units over one sample step. For example,
						// moveX 40 over a gap of 10 gives 4000; it is accepted when within the
						// velocity range, and 40 exceeds minDistance 20. If both samples share a
						// timestamp, the float division yields infinity or NaN, which fails the
						// range test.
						float velocityX = Math.abs(1000f * moveX / (current.getTime() - prev.getTime()));
						float velocityY = Math.abs(1000f * moveY / (current.getTime() - prev.getTime()));
						switch (direction) {
						case Axis.HORIZONTAL:
							// 横方向
							recognized = minVelocity <= velocityX && velocityX <= maxVelocity &&
									Math.abs(moveX) > minDistance;
							break;
						case Axis.VERTICAL:
							// 縦方向
							recognized = minVelocity <= velocityY && velocityY <= maxVelocity &&
									Math.abs(moveY) > minDistance;
							break;
						case Axis.BOTH:
							// 両方向
							recognized = minVelocity <= velocityX && velocityX <= maxVelocity &&
									Math.abs(moveX) > minDistance ||
									minVelocity <= velocityY && velocityY <= maxVelocity &&
									Math.abs(moveY) > minDistance;
							break;
						default:
							recognized = false;
						}
					}

					if (recognized) {
						state = GestureState.RECOGNIZED;

						int eventType = GestureState.RECOGNIZED;
						final TouchPoint cur = touch.getCurrent();
						prev = touch.getPrevious();
						TouchPoint old = touch.getOlder();
						long time = cur.getTime();

						float moveX = cur.getX() - prev.getX();
						float moveY = cur.getY() - prev.getY();
						// offset keeps only the permitted axis. With BOTH it keeps the larger
						// component, and X wins a tie.
						switch (direction) {
						case Axis.HORIZONTAL:
							offset.set(moveX, 0);
							break;
						case Axis.VERTICAL:
							offset.set(0, moveY);
							break;
						case Axis.BOTH:
							if (java.lang.Math.abs(moveX) >= java.lang.Math.abs(moveY)) {
								offset.set(moveX, 0);
							} else {
								offset.set(0, moveY);
							}
							break;
						}

						origin.set(prev.getX(), prev.getY());
						// Unlike the recognition test, velocity spans the current and older
						// samples. It stays zero when that span is not positive.
						long dt = time - old.getTime();
						if (dt > 0) {
							float vx = 1000f * (cur.getX() - old.getX()) / dt;
							float vy = 1000f * (cur.getY() - old.getY()) / dt;
							velocity.set(vx, vy);
						} else {
							velocity.set(0, 0);
						}

						emit(new TimedEvent(this, eventType, time));
					} else {
						state = GestureState.IDLE;
					}
				}
			}
			break;
		default:
		}
	}

	private final PointF origin = new PointF();
	private final PointF offset = new PointF();
	private final PointF velocity = new PointF();
}
