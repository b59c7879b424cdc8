/*
 * Recognizes a second tap from single-pointer events whose index is 2, reporting Began on its
 * press, Changed on its moves and Ended on its release. Releasing an earlier tap arms a
 * DoubleTapTimeout 300 ms later, and a completed second release or a cancel after Began cancels
 * it. If the timeout fires first, the state becomes Failed, so a later second press is ignored
 * until reset. Events read the startPoint and delta fields, which every dispatch overwrites in
 * place.
 */
package jp.co.sydatra.ebook.core.gesture;

import jp.co.sydatra.ebook.core.gesture.PointerEvent.TimedPoint;
import jp.co.sydatra.ebook.core.gesture.GestureRecognizer.GestureState;
import android.graphics.PointF;

import java.util.Collection;

public class DoubleTapRecognizer extends GestureRecognizer {

	GestureState state;
	Runnable timeoutTask;
	final PointF startPoint;
	final PointF delta;
	
	public DoubleTapRecognizer() {
		this.state = GestureState.Possible;
		this.startPoint = new PointF();
		this.delta = new PointF();
	}
	
	/**
	 * Sends a Failed event only; callers set state to Failed themselves before calling.
	 */
	void fail(long timestamp) {
		final DoubleTapFailEvent event = new DoubleTapFailEvent(this, timestamp);
		sendEvent(event);
	}
	
	private void dispatch(PointerEvent event, GestureState state) {
		final TimedPoint current = event.getCurrent();
		final TimedPoint start = event.getStart();
		
		final long timestamp = current.getTime();
		
		this.startPoint.set(start.getX(), start.getY());
		// Delta is current minus start: start (100,200) and current (110,195) give (10,-5).
		this.delta.set(current.getX() - start.getX(), current.getY() - start.getY());
		
		DoubleTapEvent recognizerEvent = new DoubleTapEvent(this, state, timestamp);
		sendEvent(recognizerEvent);
	}
	
	@Override
	protected void reset() {
		this.state = GestureState.Possible;
	}

	@Override
	protected void handleEvent(PointerEvent event, Collection<PointerEvent> points) {
		// Any event that arrives while more or fewer than one pointer is tracked is ignored.
		if (points.size() != 1) {
			return;
		}
		
		switch (event.getAction()) {
		case Down:
			// 2回目のタップを押した瞬間
			if (event.getIndex() == 2 && this.state == GestureState.Possible) {
				this.state = GestureState.Began;
				dispatch(event, GestureState.Began);
			}			
			break;
			
		case Up:
			// 2回目のタップを離した瞬間
			if (event.getIndex() == 2) {
				if (points.size() == 1 && points.contains(event) &&
						(this.state == GestureState.Began || this.state == GestureState.Changed)) {
					
					GestureDispatch.dispatcher.cancel(this.timeoutTask);					
					this.state = GestureState.Ended;
					dispatch(event, GestureState.Ended);
				}
				
			// １回目のタップを離した瞬間
			} else {
				final PointerEvent first = event;
				
				// Deadline for the second tap is 300 ms after the first release's own time, not
				// the time of handling.
				final long timestamp = first.getCurrent().getTime() + 300;
				
				GestureDispatch.dispatcher.cancel(this.timeoutTask);
				this.timeoutTask = new DoubleTapTimeout(this, timestamp);				
				GestureDispatch.dispatcher.postAt(this.timeoutTask, timestamp);
			}

			break;
			
		case Move:
			if (event.getIndex() == 2) {
				switch (this.state) {
				case Possible: {
					// 2回目のタップを押して離さずにスワイプやドラッグした場合
					final TimedPoint current = event.getCurrent();
					final TimedPoint start = event.getStart();
					final float dx = current.getX() - start.getX();
					final float dy = current.getY() - start.getY();
					// Squared-distance test against 625, so the finger must travel at least 25
					// units; dx=15, dy=20 gives 225+400=625 and starts the gesture.
					if (dx * dx + dy * dy >= 625.0f) {
						this.state = GestureState.Began;
						dispatch(event, GestureState.Began);
					}
					break;
				}
				
				// Falls through, so the first move after Began is already reported as Changed.
				case Began:
					this.state = GestureState.Changed;
					// dispatch Changed.
				case Changed:
					dispatch(event, GestureState.Changed);
					break;
				
				default:
					break;
				}
			}
			break;
			
		case Cancel:
			if (points.size() == 1 && points.contains(event) &&
				(this.state == GestureState.Began || this.state == GestureState.Changed)) {				
				GestureDispatch.dispatcher.cancel(this.timeoutTask);
				this.state = GestureState.Failed;
				fail(event.getCurrent().getTime());
			}
			break;
		}
	}
}
