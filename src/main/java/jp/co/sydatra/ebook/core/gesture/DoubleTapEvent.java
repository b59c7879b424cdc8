/*
 * Carries the state and time of one double-tap update; the start point and delta come live from
 * the owning DoubleTapRecognizer's shared PointF fields.
 */
package jp.co.sydatra.ebook.core.gesture;

import jp.co.sydatra.ebook.core.gesture.GestureRecognizer.GestureState;
import android.graphics.PointF;

class DoubleTapEvent implements DoubleTapEventData {

	final DoubleTapRecognizer owner;
	final GestureState state;
	final long timestamp;
	
	DoubleTapEvent(DoubleTapRecognizer owner, GestureState state, long timestamp) {
		this.owner = owner;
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

	/**
	 * Both points are the recognizer's own objects, so a later dispatch overwrites what this event
	 * returns.
	 */
	@Override
	public PointF getStartPoint() {
		return this.owner.startPoint;
	}

	@Override
	public PointF getDelta() {
		return this.owner.delta;
	}
}
