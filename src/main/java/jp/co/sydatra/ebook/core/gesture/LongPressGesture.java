/*
 * Recognizes a single-finger press held in place for a set time, then reports its drag until
 * release. Down starts a per-pointer timer on the main Handler. If the timer fires before the
 * finger leaves the tolerance circle, the state moves from Possible to Began. Later moves add to
 * movement and emit Changed, and Up emits Ended. Leaving the circle early, cancelling while
 * pressed, or touching with more than one pointer emits Failed. In PendingPress, a non-null timer
 * means the press is still waiting and null means its timeout has passed.
 */
package jp.co.sydatra.ebook.core.gesture;

import jp.co.sydatra.ebook.core.gesture.GestureRecognizer.GestureEvent;
import jp.co.sydatra.ebook.core.gesture.GestureRecognizer.GestureState;
import android.graphics.PointF;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import jp.co.sydatra.ebook.core.gesture.PointerEvent.TimedPoint;

public class LongPressGesture extends GestureRecognizer {
	static class PendingPress {
		Runnable timer;
		final PointF position = new PointF();
	}

	private GestureState state = GestureState.Possible;
	/**
	 * Tolerance is in pointer coordinate units and duration in milliseconds.
	 */
	private float tolerance = 25;
	private long duration = 500;
	private final HashMap presses = new HashMap();
	/**
	 * Running sum of previous-to-current deltas after the press is held; only reset sets it back
	 * to zero.
	 */
	private final PointF movement = new PointF();

	private void onPressTimeout(int pointerId, final long time) {
		PendingPress press = (PendingPress) presses.get(pointerId);
		if (press == null) {
			return;
		}

		// Nulling the timer marks the press as held, which Move, Up and Cancel test.
		if (press.timer != null) {
			GestureDispatch.dispatcher.cancel(press.timer);
			press.timer = null;
		}

		final PointF location = new PointF(press.position.x, press.position.y);
		// Copies keep this event's values fixed while later moves keep changing the fields.
		final PointF movement = new PointF(this.movement.x, this.movement.y);

		switch (state) {
		case Possible:
			state = GestureState.Began;
			sendEvent(new PressEvent() {
				public GestureState getState()  {
					return GestureState.Began;
				}

				public long getTime() {
					return time;
				}

				public PointF getLocation() {
					return location;
				}

				public PointF getMovement() {
					return movement;
				}
			});
			break;
		case Began:
			break;
		case Changed:
			break;
		case Failed:
			break;
		}
	}

	private void emitFailed(PointerEvent event) {
		// A failure reports the start point and no movement.
		final TimedPoint current = event.getCurrent();
		final TimedPoint start = event.getStart();
		final long time = current.getTime();
		final PointF location = new PointF(start.getX(), start.getY());

		sendEvent(new PressEvent() {
			public GestureState getState() {
				return GestureState.Failed;
			}

			public long getTime() {
				return time;
			}

			public PointF getLocation() {
				return location;
			}

			public PointF getMovement() {
				return null;
			}
		});
	}

	private void emitState(PointerEvent event, final GestureState state) {
		final TimedPoint current = event.getCurrent();
		final long time = current.getTime();
		final TimedPoint start = event.getStart();
		final PointF location = new PointF(start.getX(), start.getY());
		final PointF movement = new PointF(this.movement.x, this.movement.y);

		sendEvent(new PressEvent() {
			public GestureState getState() {
				return state;
			}

			public long getTime() {
				return time;
			}

			public PointF getLocation() {
				return location;
			}

			public PointF getMovement() {
				return movement;
			}
		});
	}

	private static boolean isWithin(PointerEvent event, float tolerance) {
		TimedPoint current = event.getCurrent();
		TimedPoint start = event.getStart();
		float dx = current.getX() - start.getX();
		float dy = current.getY() - start.getY();
		// Squared lengths are compared to avoid a square root: with tolerance 25, a move of (15,
		// 20) gives 225 + 400 = 625, which still counts as within.
		float tt = tolerance * tolerance;
		return dx * dx + dy * dy <= tt;
	}

	@Override
	protected void reset() {
		state = GestureState.Possible;
		// Every pending timer is cancelled so none can fire Began after the clear.
		for (Map.Entry<Integer, PendingPress> entry : (Set<Map.Entry<Integer, PendingPress>>) presses.entrySet()) {
			GestureDispatch.dispatcher.cancel(entry.getValue().timer);
		}
		presses.clear();
		movement.set(0, 0);
	}

	@Override
	protected boolean allowsSimultaneous(GestureRecognizer recognizer) {
		// Returning false means a Began from this recognizer never blocks a PinchRecognizer.
		return ! (recognizer instanceof PinchRecognizer);
	}

	public void setTolerance(float tolerance) {
		this.tolerance = tolerance;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public interface PressEvent extends GestureEvent {
		PointF getLocation();
		PointF getMovement();
	}

	@Override
	protected void handleEvent(PointerEvent event, Collection pointers) {
		boolean failed = false;

		// A second pointer fails the gesture on every event, whatever the state.
		if (pointers.size() > 1) {
			state = GestureState.Failed;
			emitFailed(event);
			return;
		}

		switch (event.getAction()) {
		case Down: {
			final int pointerId = event.getPointerId();
			PendingPress press = (PendingPress) presses.get(pointerId);
			// A repeated Down for the same pointer restarts the timer from the new position.
			if (press != null) {
				GestureDispatch.dispatcher.cancel(press.timer);
				press.timer = null;
			} else {
				press = new PendingPress();
			}
			TimedPoint current = event.getCurrent();
			press.position.set(current.getX(), current.getY());
			// With duration 500, a Down at time 1000 gives a deadline of 1500. postAtTime reads it
			// against SystemClock.uptimeMillis, so pointer times need that time base.
			final long deadline = current.getTime() + duration;
			press.timer = new Runnable() {
				@Override
				public void run() {
					onPressTimeout(pointerId, deadline);
				}
			};
			GestureDispatch.dispatcher.postAt(press.timer, deadline);
			presses.put(pointerId, press);
			break;
		}
		case Move: {
			int pointerId = event.getPointerId();
			PendingPress press = (PendingPress)presses.get(pointerId);
			if (press != null) {
				if (press.timer != null) {
					// not yet pressed
					if (isWithin(event, tolerance)) {
						break;
					}
				} else {
					// pressed
					switch (state) {
					case Possible:
						break;
					case Began:
					case Changed:
						state = GestureState.Changed;
						TimedPoint current = event.getCurrent();
						TimedPoint previous = event.getPrevious();
						// Moves of 3 and then 4 units to the right give a movement.x of 7 in the
						// second Changed event.
						movement.x += current.getX() - previous.getX();
						movement.y += current.getY() - previous.getY();
						emitState(event, GestureState.Changed);
						break;
					case Ended:
						break;
					case Failed:
						break;
					}
					break;
				}
				// moved out of tolerance
				failed = true;
			}
			break;
		}
		case Up: {
			int pointerId = event.getPointerId();
			// Once the entry is removed here, a later Up or Cancel for the same pointer finds
			// nothing.
			PendingPress press = (PendingPress)presses.remove(pointerId);
			if (press != null) {
				if (press.timer != null) {
					// up before pressed
					GestureDispatch.dispatcher.cancel(press.timer);
					press.timer = null;
					break;
				} else {
					// already pressed
					switch (state) {
					case Possible:
						break;
					case Began:
						state = GestureState.Ended;
						TimedPoint current = event.getCurrent();
						TimedPoint previous = event.getPrevious();
						movement.x += current.getX() - previous.getX();
						movement.y += current.getY() - previous.getY();
						emitState(event, GestureState.Ended);
						break;
					case Changed:
						state = GestureState.Ended;
						current = event.getCurrent();
						previous = event.getPrevious();
						movement.x += current.getX() - previous.getX();
						movement.y += current.getY() - previous.getY();
						emitState(event, GestureState.Ended);
						break;
					case Ended:
						break;
					case Failed:
						break;
					}
					break;
				}
			}
			break;
		}
		case Cancel: {
			int pointerId = event.getPointerId();
			PendingPress press = (PendingPress)presses.remove(pointerId);
			if (press != null) {
				if (press.timer != null) {
					// cancelled before pressed
					GestureDispatch.dispatcher.cancel(press.timer);
					press.timer = null;
					break;
				}
				// A press past its timeout that is not in Began or Changed ends without an event.
				if (state != GestureState.Began && state != GestureState.Changed) {
					break;
				}
				// cancelled while pressed
				failed = true;
			}
			break;
		}
		}

		if (failed) {
			state = GestureState.Failed;
			emitFailed(event);
		}
	}
}
