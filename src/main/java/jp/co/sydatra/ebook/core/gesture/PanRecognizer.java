/*
 * Tracks a single-pointer drag through Possible, Began, Changed and Ended, or Failed. While
 * Possible, each move goes to evaluate, which compares the distance from the stroke start with the
 * threshold and, in a single-axis mode, checks the dominant direction. Once Began, every later
 * move is reported as Changed until the finger lifts. Each dispatch refreshes shared
 * previousPoint, delta and velocity objects that PanUpdateEvent hands out by reference, so the
 * next event overwrites them.
 */
package jp.co.sydatra.ebook.core.gesture;

import jp.co.sydatra.ebook.core.gesture.PointerEvent.TimedPoint;
import jp.co.sydatra.ebook.core.gesture.GestureRecognizer.GestureState;
import android.graphics.PointF;

import java.util.Collection;

public class PanRecognizer extends GestureRecognizer {

	private GestureState state;	
	private PanMode mode;
	private boolean startOnDown;
	/**
	 * Distance threshold that evaluate squares, so the default of 25 (set as 5*5) means the finger
	 * must move 25 units.
	 */
	private float threshold;
	
	final PointF previousPoint;
	
	private final PointF delta;
	final PointF velocity;
	
	public PanRecognizer() {
		this.state = GestureState.Possible;
		this.mode = PanMode.Dual;
		this.startOnDown = false;
		this.threshold = 5.0f * 5.0f;
		
		this.previousPoint = new PointF();
		this.delta = new PointF();
		this.velocity = new PointF();
	}	
	
	/**
	 * Writes into the single shared delta object and returns it; single-axis modes force the other
	 * axis to 0, so HorizontalOnly with a move of (12,7) yields (12,0).
	 */
	private PointF computeDelta(TimedPoint current, TimedPoint start, PanMode mode) {
		PointF delta;
		switch (mode) {
		case HorizontalOnly:
			delta = this.delta;
			delta.set(current.getX() - start.getX(), 0.0f);
			break;

		case VerticalOnly:
			delta = this.delta;
			delta.set(0.0f, current.getY() - start.getY());
			break;

		default:
			delta = this.delta;
			delta.set(current.getX() - start.getX(), current.getY() - start.getY());
			break;
		}
		
		return delta;		
	}

	private static GestureState evaluate(PointerEvent event, PanMode mode, float threshold) {
		switch (mode) {
		case HorizontalOnly: {
			final TimedPoint current = event.getCurrent();
			final TimedPoint start = event.getStart();
			final float dx = current.getX() - start.getX();
			final float dy = current.getY() - start.getY();
			
			if (dx * dx + dy * dy < threshold * threshold) {
				return GestureState.Possible;
			}
			
			// With threshold 25: dx=30, dy=10 gives 1000, not under 625, and |30| > |10|, so
			// Began; dx=10, dy=30 gives Failed. Equal components also fail.
			return Math.abs(dx) > Math.abs(dy) ? GestureState.Began : GestureState.Failed; 
		}
		
		case VerticalOnly: {
			final TimedPoint current = event.getCurrent();
			final TimedPoint start = event.getStart();
			final float dx = current.getX() - start.getX();
			final float dy = current.getY() - start.getY();
			
			if (dx * dx + dy * dy < threshold * threshold) {
				return GestureState.Possible;
			}
			
			// Mirror of the horizontal rule; an equal split again fails because both comparisons
			// are strict.
			return Math.abs(dx) < Math.abs(dy) ? GestureState.Began : GestureState.Failed; 
		}
		
		case Dual: {
			final TimedPoint current = event.getCurrent();
			final TimedPoint start = event.getStart();
			final float dx = current.getX() - start.getX();
			final float dy = current.getY() - start.getY();
			
			return dx * dx + dy * dy < threshold * threshold ? GestureState.Possible : GestureState.Began;
		}

		default:
			return GestureState.Failed;
		}
	}
	
	private void dispatch(PointerEvent event, GestureState state) {
		final TimedPoint current = event.getCurrent();
		final TimedPoint start = event.getStart();
		final TimedPoint previous = event.getPrevious();
		
		final long timestamp = current.getTime();
		
		// The reported point is the stroke's start position.
		this.previousPoint.set(start.getX(), start.getY());
		final PointF delta = computeDelta(current, start, this.mode);
		
		// Velocity in units per second over the last sample step: moving 30 in x over 20 ms gives
		// 30*1000/20 = 1500. A zero or negative gap yields (0,0), which avoids division by zero.
		final long elapsedMilliseconds = timestamp - previous.getTime();
		if (elapsedMilliseconds > 0) {
			final float w = (current.getX() - previous.getX()) * 1000.0f / elapsedMilliseconds;
			final float h = (current.getY() - previous.getY()) * 1000.0f / elapsedMilliseconds;
			this.velocity.set(w, h);
		} else {
			this.velocity.set(0.0f, 0.0f);
		}
		
		final PanUpdateEvent panUpdate = new PanUpdateEvent(this, state, timestamp, delta);
		sendEvent(panUpdate);		
	}
	
	@Override
	protected void reset() {
		this.state = GestureState.Possible;
	}
	
	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}
	
	public void setMode(PanMode mode) {
		this.mode = mode;
	}

	@Override
	protected void handleEvent(PointerEvent event, Collection<PointerEvent> points) {
		// Only single-pointer events with an index of at most 1 are considered; anything else is
		// dropped without changing state.
		if (points.size() > 1 || event.getIndex() > 1) {
			return;
		}
		
		switch (event.getAction()) {
		case Down:
			// With startOnDown set, the press itself begins the pan and skips the threshold test.
			if (this.state == GestureState.Possible && this.startOnDown) {
				this.state = GestureState.Began;
				dispatch(event, GestureState.Began);
			}
			break;
			
		case Up:
			if (points.size() == 1 && points.contains(event) &&
					(this.state == GestureState.Began || this.state == GestureState.Changed)) {
				this.state = GestureState.Ended;
				dispatch(event, GestureState.Ended);
			}
			break;
		
		case Move:
			switch (this.state) {
			case Possible: {
				final GestureState newState = evaluate(event, this.mode, this.threshold);

				// A Failed result from evaluate is also dispatched, as a PanUpdateEvent with state
				// Failed, and later moves are ignored until reset.
				if (newState != GestureState.Possible) {
					this.state = newState;
					dispatch(event, newState);
				}
				break;
			}
			
			// Falls through, so the move right after Began is reported as Changed.
			case Began:
				this.state = GestureState.Changed;
				// dispatch Changed.
			case Changed:
				dispatch(event, GestureState.Changed);
				break;
				
			default:
				break;
			}
			break;
			
		case Cancel:
			if (points.size() == 1 && points.contains(event) &&
				(this.state == GestureState.Began || this.state == GestureState.Changed)) {

				this.state = GestureState.Failed;
				final TimedPoint current = event.getCurrent();
				final TimedPoint start = event.getStart();
				
				final long timestamp = current.getTime();
				// A fresh PointF copy, so this cancel event does not change when the shared fields
				// are updated later.
				final PointF point = new PointF(start.getX(), start.getY());

				sendEvent(new PanCancelEvent(this, timestamp, point));
			}
			break;
		}
	}
	
	public void setStartOnDown(boolean startOnDown) {
		this.startOnDown = startOnDown;
	}
	
	/**
	 * Returns false for pinch, swipe and long-press recognizers and true for any other.
	 */
	@Override
	protected boolean allowsSimultaneous(GestureRecognizer other) {
		return
			!(other instanceof PinchRecognizer) &&
			!(other instanceof SwipeGesture) &&
			!(other instanceof LongPressGesture);
	}
}
