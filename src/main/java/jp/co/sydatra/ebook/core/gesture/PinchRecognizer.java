/*
 * Follows a two-pointer gesture: it begins when a press brings the pointer count to two, reports
 * Changed on two-pointer moves, and ends when the count leaves two after changing. updateState
 * copies up to two pointers into the shared points array that PinchUpdateEvent returns. An Up
 * outside that ending case, or any action other than Move, Down or Up, sends a fail event.
 */
package jp.co.sydatra.ebook.core.gesture;

import jp.co.sydatra.ebook.core.gesture.PointerEvent.TimedPoint;
import jp.co.sydatra.ebook.core.gesture.GestureRecognizer.GestureState;
import android.graphics.PointF;

import java.util.Collection;

public class PinchRecognizer extends GestureRecognizer {
	
	private GestureState state;
	
	final PointF[] points;
	private final PointF[] deltas;
	
	public PinchRecognizer() {
		state = GestureState.Possible;
		this.points = new PointF[] { new PointF(), new PointF() };
		this.deltas = new PointF[] { new PointF(), new PointF() };
	}
	
	private void fail(long timestamp) {
		this.state = GestureState.Failed;
		final PinchFailEvent event = new PinchFailEvent(this, timestamp);
		sendEvent(event);
	}
	
	/**
	 * Copies the first two pointers' positions and their deltas from their starts; with one
	 * pointer, the second slot keeps older values. The time comes from the first pointer, so the
	 * collection must not be empty.
	 */
	private void updateState(Collection<PointerEvent> event, GestureState state) {
		final PointF[] points = this.points;
		final PointF[] deltas = this.deltas;
		
		this.state = state;
		int i = 0;
		for (PointerEvent e : event) {
			final TimedPoint point = e.getCurrent();
			final TimedPoint start = e.getStart();
			
			points[i].set(point.getX(), point.getY());
			deltas[i].set(point.getX() - start.getX(), point.getY() - start.getY());
			
			++i;
			if (i == 2) {
				break;
			}
		}

		final long timestamp = event.iterator().next().getCurrent().getTime();
		final PinchUpdateEvent pinchEvent = new PinchUpdateEvent(this, state, timestamp);
		sendEvent(pinchEvent);		
	}

	@Override
	protected void reset() {
		this.state = GestureState.Possible;
	}
	
	@Override
	protected void handleEvent(PointerEvent event, Collection<PointerEvent> points) {
		switch (event.getAction()) {
		case Move:
			if (this.state == GestureState.Began || this.state == GestureState.Changed) {
				if (points.size() == 2) {
					this.state = GestureState.Changed;
					updateState(points, GestureState.Changed);
				}
			}
			break;
			
		case Down:
			switch (this.state) {
			case Possible:
				if (points.size() == 2) {
					updateState(points, GestureState.Began);
				}
				break;
				
			// A press that moves the count away from two ends a pinch already in progress.
			case Changed:
				if (points.size() != 2) {
					updateState(points, GestureState.Ended);
				}
				break;
			}
			break;
			
		// An Up while still Began, before any two-pointer move, counts as failure, as does an Up
		// that leaves two pointers.
		case Up:
			if (this.state == GestureState.Changed && points.size() != 2) {
				updateState(points, GestureState.Ended);
			} else {
				fail(event.getCurrent().getTime());
			}			
			break;
			
		default:
			fail(event.getCurrent().getTime());
			break;
		}		
	}
	
	/**
	 * Returns false for long-press and pan recognizers and true for any other.
	 */
	@Override
	protected boolean allowsSimultaneous(GestureRecognizer other) {
		return
			!(other instanceof LongPressGesture) &&
			!(other instanceof PanRecognizer);
	}

}
