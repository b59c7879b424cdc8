package jp.co.sydatra.ebook.core.view.gesture;

import jp.co.sydatra.animation.geometry.Point2;
import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.ebook.core.frame.FrameTicker;
import jp.co.sydatra.ebook.core.frame.FrameSubscription;

/**
 * Tracks the position, velocity and momentum of a two-axis drag scroll.
 */
public class Scroller {
	/**
	 * The touch position at the start of the drag.
	 */
	private final float[] downPos = { 0, 0 };

	/**
	 * The current scroll position.
	 */
	private final float[] position = { 0, 0 };

	/**
	 * The max boundaries of the scroll position.
	 */
	private final float[] bounds = { 0, 0 };

	/**
	 * The scroll position at the start of the drag.
	 */
	private final float[] startPos = { 0, 0 };

	/**
	 * The most recent touch position.
	 */
	private final float[] lastPos = { 0, 0 };

	/**
	 * The second most recent touch position.
	 */
	private final float[] prevPos = { 0, 0 };

	/**
	 * The scroll velocity per millisecond.
	 */
	private final float[] velocity = { 0, 0 };

	/**
	 * Pull back toward the bounds while the position is outside them.
	 */
	private final float[] acceleration = { 0, 0 };

	private long lastTime = 0;
	private long prevTime = 0;

	private ScrollListener listener;

	/**
	 * Subscribed by dragTo. Dropped by startDrag, moveTo and stop, or once stepFrame reports no
	 * motion.
	 */
	final FrameSubscription frameClock = new FrameSubscription(new FrameTicker.FrameListener() {

		@Override
		public void onFrame(long deltaMillis) {
			if (!stepFrame(deltaMillis)) {
				frameClock.unsubscribe();
			}
		}
	});

	/**
	 * When true, positions are taken as given; otherwise they are clamped to
	 * the bounds.
	 */
	private boolean clamped = true;

	/**
	 * Pull per millisecond is 2% of the distance outside the bounds, pointing back in range. A
	 * value of −50 against a min of 0 gives +1.0.
	 */
	private static final float OVERDRAG_FACTOR = 0.02f;

	private static float overshoot(float value, float min, float max) {
		if (value < min) {
			return (min - value) * OVERDRAG_FACTOR;
		}
		if (value > max) {
			return (max - value) * OVERDRAG_FACTOR;
		}
		return 0;
	}

	private static void computeOvershoot(float[] out, float[] position, float[] bounds) {
		float min = 0;

		out[0] = overshoot(position[0], min, bounds[0]);
		out[1] = overshoot(position[1], min, bounds[1]);
	}

	/**
	 * Clamping to 0..bounds happens only when clamped is false.
	 */
	private void setPosition(float x, float y) {
		if (clamped) {
			position[0] = x;
			position[1] = y;
		} else {
			position[0] = clampValue(x, 0, bounds[0]);
			position[1] = clampValue(y, 0, bounds[1]);
		}
	}

	/**
	 * Returns false when both the velocity and the pull back into bounds are
	 * below the thresholds to continue to animate.
	 */
	private boolean stepFrame(long dt) {
		boolean moved = false;

		float[] os = acceleration;
		computeOvershoot(os, position, bounds);

		// The position advances by dt × (velocity + pull). With follow off, only velocity and
		// fling state change.
		if (follow) {
			setPosition(position[0] + dt * (velocity[0] + os[0]), position[1] + dt * (velocity[1] + os[1]));
		}

		// A deceleration set by prepareFling replaces the 0.95 decay. An axis's velocity is zeroed
		// once the position has passed touchPos in the direction of travel.
		if (deceleration[0] != 0 || deceleration[1] != 0) {
			velocity[0] += deceleration[0] * dt;
			velocity[1] += deceleration[1] * dt;

			// Stop once the target has been passed.
			if (velocity[0] * (position[0] - touchPos[0]) > 0) {
				velocity[0] = 0;
			}
			if (velocity[1] * (position[1] - touchPos[1]) > 0) {
				velocity[1] = 0;
			}
		} else {
			// Decelerate exponentially.
			velocity[0] *= 0.95f;
			velocity[1] *= 0.95f;
		}

		// Settles once both squared magnitudes drop under 0.001. The position is then clamped into
		// 0..bounds whatever clamped says, fling state is cleared, and onMove and onSettle fire
		// once.
		if (lengthSquared(velocity) < 0.001f && //
				lengthSquared(os) < 0.001f) {

			position[0] = Math.min(Math.max(0, position[0]), bounds[0]);
			position[1] = Math.min(Math.max(0, position[1]), bounds[1]);

			velocity[1] = 0;
			velocity[0] = 0;

			deceleration[1] = 0;
			deceleration[0] = 0;

			touchPos[1] = 0;
			touchPos[0] = 0;

			if (listener != null) {
				listener.onMove();

				listener.onSettle();
			}
		} else {
			moved = true;
			if (listener != null) {
				listener.onMove();
			}
		}

		return moved;
	}

	private static float clampValue(float value, float min, float max) {
		if (value < min) {
			return min;
		}
		if (value > max) {
			return max;
		}
		return value;
	}

	/**
	 * Returns the current scroll position.
	 * 
	 * @return Current scroll position.
	 */
	public Vector2 getPosition() {
		return new Vector2(position[0], position[1]);
	}

	/**
	 * Sets the maximum bounds of this scroller.
	 * 
	 * @param w
	 *            The width of the bounds.
	 * @param h
	 *            The height of the bounds.
	 */
	public void setBounds(float w, float h) {
		this.bounds[0] = w;
		this.bounds[1] = h;
	}

	private static float lengthSquared(float[] vector) {
		float x = vector[0];
		float y = vector[1];

		return x * x + y * y;
	}

	/**
	 * Prepares the scroller for scrolling by recording the down press
	 * information.
	 * 
	 * @param x
	 *            The x coordinate of the touch.
	 * @param y
	 *            The y coordinate of the touch.
	 * @param timestamp
	 *            The timestamp of the touch.
	 */
	public void startDrag(float x, float y, long timestamp) {
		downPos[0] = x; // The x coordinate of the original point where we
						// touched.
		prevPos[0] = x;
		lastPos[0] = x;

		downPos[1] = y; // The y coordinate of the original point where we
						// touched.
		prevPos[1] = y;
		lastPos[1] = y;

		startPos[0] = position[0]; // The x coordinate of the layer when we
									// begin to scroll.
		startPos[1] = position[1]; // The y coordinate of the layer when we
									// begin to scroll.
		velocity[0] = 0; // And velocity is reported to be zero.
		velocity[1] = 0; // And velocity is reported to be zero.

		prevTime = timestamp;
		lastTime = timestamp;

		frameClock.unsubscribe(); // Stops any running momentum animation.

		// Clearing deceleration also ends any fling set by prepareFling.
		deceleration[0] = 0;
		deceleration[1] = 0;
	}

	public void setListener(ScrollListener listener) {
		this.listener = listener;
	}

	public void setClamped(boolean clamped) {
		this.clamped = clamped;
	}

	public void setBoundsArray(final float[] bounds) {
		this.bounds[0] = bounds[0];
		this.bounds[1] = bounds[1];

	}

	public Point2 getBounds() {
		return new Point2(this.bounds[0], this.bounds[1]);
	}

	/**
	 * Moves the object to the position specified.
	 * 
	 * @param x
	 *            X coordinate
	 * @param y
	 *            Y coordinate
	 */
	public void moveTo(float x, float y) {
		setPosition(x, y);

		frameClock.unsubscribe();
		velocity[0] = 0;
		velocity[1] = 0;

		deceleration[0] = 0;
		deceleration[1] = 0;
	}

	/**
	 * Ends a drag with the given touch and starts the momentum animation.
	 * 
	 * @param x
	 *            X coordinate of the touch
	 * @param y
	 *            Y coordinate of the touch
	 * @param timestamp
	 *            Time of the touch
	 */
	public void dragTo(float x, float y, long timestamp) {

		// A touch more than 100 ms after the last one is always applied, so a pause at the same
		// point yields zero velocity. A touch within 100 ms at an unchanged point keeps the last
		// velocity. Timestamps at or before lastTime change nothing, but the frame clock is still
		// subscribed.
		if (timestamp > lastTime + 100) {
			long deltaTime = timestamp - lastTime;

			// Velocity is in units per millisecond: 30 units over 15 ms gives 2.
			velocity[0] = (x - lastPos[0]) / deltaTime;
			velocity[1] = (y - lastPos[1]) / deltaTime;

			prevPos[0] = lastPos[0];
			prevPos[1] = lastPos[1];

			lastPos[0] = x;
			lastPos[1] = y;

			prevTime = lastTime;
			lastTime = timestamp;

			// The position follows total finger travel since startDrag, not the last step.
			setPosition(startPos[0] + x - downPos[0], startPos[1] + y - downPos[1]);

			if (listener != null) {
				listener.onMove();
			}
		} else if (timestamp > lastTime) {
			if (x == lastPos[0] && y == lastPos[1]) {
				// Unchanged position; nothing to update.
			} else {
				long deltaTime = timestamp - lastTime;
				velocity[0] = (x - lastPos[0]) / deltaTime;
				velocity[1] = (y - lastPos[1]) / deltaTime;
				prevPos[0] = lastPos[0];
				prevPos[1] = lastPos[1];

				lastPos[0] = x;
				lastPos[1] = y;

				prevTime = lastTime;
				lastTime = timestamp;

				setPosition(startPos[0] + x - downPos[0], startPos[1] + y - downPos[1]);

				if (listener != null) {
					listener.onMove();
				}
			}
		}

		frameClock.subscribe();
	}

	private boolean follow = true;

	/**
	 * Sets whether the momentum animation moves the position.
	 * 
	 * @param follow
	 *            True to apply velocity to the position on each frame.
	 */
	public void setFollow(boolean follow) {
		this.follow = follow;
	}

	public Vector2 getVelocity() {
		return new Vector2(velocity[0], velocity[1]);
	}

	// Acceleration applied while flinging toward touchPos.
	private final float[] deceleration = { 0, 0 };

	private final float[] touchPos = { 0, 0 };

	/**
	 * Sets up a deceleration that brings the current velocity to rest at the
	 * given position.
	 */
	public void prepareFling(float x, float y) {
		// Constant deceleration from speed v to rest over distance d takes t = 2d/v, with a =
		// −2d/t². For d = 100 and v = 2 that gives t = 100 and a = −0.02. If either axis moves
		// away from the target, nothing is set. An axis with zero distance or zero speed keeps its
		// previous deceleration.
		float deltaX = x - position[0];
		float deltaY = y - position[1];

		if (velocity[0] * deltaX < 0 || velocity[1] * deltaY < 0) {
			// Moving away from the target; no deceleration is applied.
		} else {
			this.touchPos[0] = x;
			this.touchPos[1] = y;
			if (deltaX != 0 && velocity[0] != 0) {
				float time = 2.0f * deltaX / velocity[0];
				deceleration[0] = -deltaX * 2.0f / time / time;
			}
			if (deltaY != 0 && velocity[1] != 0) {
				float time = 2.0f * deltaY / velocity[1];
				deceleration[1] = -deltaY * 2.0f / time / time;
			}
		}
	}

	/**
	 * Continues a drag gesture with the given touch.
	 * 
	 * @param x
	 *            X coordinate of the touch
	 * @param y
	 *            Y coordinate of the touch
	 * @param timestamp
	 *            Time of the touch
	 */
	public void dragMove(float x, float y, long timestamp) {
		// Any fling deceleration is dropped while the finger moves.
		deceleration[1] = 0;
		deceleration[0] = 0;

		// A timestamp after lastTime shifts the sample pair. One after prevTime only replaces the
		// last sample, with velocity measured from prevPos. Older timestamps are ignored, and no
		// frame animation is started.
		if (timestamp > lastTime) {
			long deltaTime = timestamp - lastTime;

			velocity[0] = (x - lastPos[0]) / deltaTime;
			velocity[1] = (y - lastPos[1]) / deltaTime;

			prevPos[0] = lastPos[0];
			prevPos[1] = lastPos[1];

			lastPos[0] = x;
			lastPos[1] = y;

			prevTime = lastTime;
			lastTime = timestamp;

			setPosition(startPos[0] + x - downPos[0], startPos[1] + y - downPos[1]);

			if (listener != null) {
				listener.onMove();
			}
		} else if (timestamp > prevTime) {
			long deltaTime = timestamp - prevTime;

			velocity[0] = (x - prevPos[0]) / deltaTime;
			velocity[1] = (y - prevPos[1]) / deltaTime;

			lastPos[0] = x;
			lastPos[1] = y;

			// Leave prevTime.
			lastTime = timestamp;

			setPosition(startPos[0] + x - downPos[0], startPos[1] + y - downPos[1]);

			if (listener != null) {
				listener.onMove();
			}
		}
	}

	/**
	 * Returns true while a deceleration toward a fling target is set.
	 * 
	 * @return True while a deceleration toward a fling target is set.
	 */
	public boolean isFlinging() {
		return deceleration[0] != 0 || deceleration[1] != 0;
	}

	/**
	 * Stops the momentum animation and clears the fling deceleration.
	 */
	public void stop() {
		frameClock.unsubscribe();
		deceleration[1] = 0;
		deceleration[0] = 0;
	}

	public interface ScrollListener {
		void onMove();

		void onSettle();
	}
}
