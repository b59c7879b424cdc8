/*
 * Pinch update carrying state and time; its points are the recognizer's live array, so they show
 * the latest updateState call rather than the moment this event was made.
 */
package jp.co.sydatra.ebook.core.gesture;

import jp.co.sydatra.ebook.core.gesture.GestureRecognizer.GestureState;
import android.graphics.PointF;

class PinchUpdateEvent implements PinchEventData {

	final PinchRecognizer owner;
	final GestureState state;
	final long timestamp;
	
	PinchUpdateEvent(PinchRecognizer gesture, GestureState state, long timestamp) {
		this.owner = gesture;
		this.state = state;
		this.timestamp = timestamp;
	}

	@Override
	public GestureState getState() {
		return this.state;
	}

	@Override
	public long getTime() {
		return this.timestamp;
	}

	@Override
	public PointF[] getPoints() {
		return this.owner.points;
	}

}
