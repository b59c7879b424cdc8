/*
 * Recognizes a quick single-finger flick and reports it once, as Ended, when the finger lifts.
 * Move only watches the clock and fails the attempt once the gesture has lasted over 500 ms. Up
 * checks duration, speed and distance along the allowed axes. If they pass, emitEvent computes the
 * start point, the axis-snapped delta and the release velocity, then sends them. A later Up in any
 * state but Possible returns the state to Possible.
 */
package jp.co.sydatra.ebook.core.gesture;

import jp.co.sydatra.ebook.core.gesture.GestureRecognizer.GestureState;
import jp.co.sydatra.ebook.core.gesture.GestureRecognizer.GestureEvent;
import android.graphics.PointF;
import android.view.ViewConfiguration;

import java.util.Collection;

import jp.co.sydatra.ebook.core.gesture.PointerEvent.TimedPoint;

public class SwipeGesture extends GestureRecognizer {

	public interface SwipeEvent extends GestureEvent {
		PointF getOrigin();
		PointF getDelta();
		PointF getVelocity();
	}

	public enum SwipeDirection {
		Dual,
		HorizontalOnly,
		VerticalOnly,
	}

	private GestureState state = GestureState.Possible;
	private SwipeDirection direction = SwipeDirection.Dual;
	private float minDistance = 20;
	/**
	 * Bounds are in pixels per second, taken from the platform fling limits in the constructor
	 * unless setVelocityLimits replaces them.
	 */
	private int maxVelocity = Integer.MAX_VALUE;
	private int minVelocity = 0;

	public SwipeGesture() {
		minVelocity = ViewConfiguration.getMinimumFlingVelocity();
		maxVelocity = ViewConfiguration.getMaximumFlingVelocity();
	}

	/**
	 * Every emitted event returns these objects themselves, so a listener reads the values written
	 * by the most recent emitEvent.
	 */
	final PointF origin = new PointF();
	final PointF delta = new PointF();
	final PointF velocity = new PointF();

	private void emitEvent(PointerEvent event, final GestureState state) {
		final TimedPoint current = event.getCurrent();
		final TimedPoint start = event.getStart();
		final TimedPoint previous = event.getPrevious();
		final long time = current.getTime();

		computeDelta(current, start);
		origin.set(start.getX(), start.getY());

		// Velocity uses only the last interval: 12 px in 8 ms gives 1500 px/s, and a zero or
		// negative interval gives 0.
		long dt = time - previous.getTime();
		if (dt > 0) {
			float vx = 1000 * (current.getX() - previous.getX()) / dt;
			float vy = 1000 * (current.getY() - previous.getY()) / dt;
			velocity.set(vx, vy);
		} else {
			velocity.set(0, 0);
		}

		sendEvent(new SwipeEvent() {
			public GestureState getState() {
				return state;
			}

			public long getTime() {
				return time;
			}

			@Override
			public PointF getOrigin() {
				return origin;
			}

			@Override
			public PointF getDelta() {
				return delta;
			}

			@Override
			public PointF getVelocity() {
				return velocity;
			}
		});
	}

	private final boolean isSwipe(TimedPoint current, TimedPoint start) {
		float dx = current.getX() - start.getX();
		float dy = current.getY() - start.getY();

		long dt_x = current.getTime() - start.getTime();
		long dt_y = dt_x;
		// velocities in pixels per second
		float vx = Math.abs(dx * 1000 / dt_x);
		float vy = Math.abs(dy * 1000 / dt_y);

		switch (direction) {
		case Dual:
			// In Dual mode either axis alone may qualify, and the distance must strictly exceed
			// minDistance.
			return (minVelocity <= vx && vx <= maxVelocity && Math.abs(dx) > minDistance)
				|| (minVelocity <= vy && vy <= maxVelocity && Math.abs(dy) > minDistance);
		case HorizontalOnly:
			return minVelocity <= vx && vx <= maxVelocity && Math.abs(dx) > minDistance;
		case VerticalOnly:
			return minVelocity <= vy && vy <= maxVelocity && Math.abs(dy) > minDistance;
		}
		return false;
	}

	private final PointF computeDelta(TimedPoint current, TimedPoint start) {
		float dx = current.getX() - start.getX();
		float dy = current.getY() - start.getY();
		switch (direction) {
		case HorizontalOnly:
			delta.set(dx, 0);
			break;
		case VerticalOnly:
			delta.set(0, dy);
			break;
		case Dual:
			// Dual keeps the larger axis and prefers horizontal on a tie, so (-40, 30) becomes
			// (-40, 0).
			if (Math.abs(dx) >= Math.abs(dy)) {
				delta.set(dx, 0);
			} else {
				delta.set(0, dy);
			}
			break;
		}
		return delta;
	}

	@Override
	protected void reset() {
		state = GestureState.Possible;
	}

	public void setMinDistance(int minDistance) {
		this.minDistance = minDistance;
	}

	public void setVelocityLimits(int minVelocity, int maxVelocity) {
		this.minVelocity = minVelocity;
		this.maxVelocity = maxVelocity;
	}

	public void setDirection(SwipeDirection direction) {
		this.direction = direction;
	}

	@Override
	protected void handleEvent(PointerEvent event, Collection pointers) {
		switch (event.getAction()) {
		case Move:
			TimedPoint current = event.getCurrent();
			TimedPoint start = event.getStart();
			long currentTime = current.getTime();
			long startTime = start.getTime();

			switch (state) {
			case Possible:
				if (currentTime - startTime > 500) {
					state = GestureState.Failed;
				}
				break;
			case Began:
				break;
			case Changed:
				break;
			}
			break;
		case Up:
			// Only the last lifting pointer counts, and only if that pointer is this event itself.
			if (pointers.size() == 1 && pointers.contains(event)) {
				TimedPoint current1 = event.getCurrent();
				TimedPoint start1 = event.getStart();
				long currentTime1 = current1.getTime();
				long startTime1 = start1.getTime();
				switch (state) {
				case Possible:
					if (currentTime1 - startTime1 < 500) {
						if (isSwipe(current1, start1)) {
							state = GestureState.Ended;
							emitEvent(event, GestureState.Ended);
						}
					}
					break;
				default:
					// Any other state returns to Possible, so the next lift is tested afresh.
					state = GestureState.Possible;
					break;
				}
			}
			break;
		case Down:
			break;
		case Cancel:
			break;
		}
	}

	@Override
	protected boolean allowsSimultaneous(GestureRecognizer recognizer) {
		return ! (recognizer instanceof PinchRecognizer);
	}
}
