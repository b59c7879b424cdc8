/*
 * Failure notice from PinchRecognizer that carries only its time; the state is always Failed.
 */
package jp.co.sydatra.ebook.core.gesture;

import jp.co.sydatra.ebook.core.gesture.GestureRecognizer.GestureState;
import android.graphics.PointF;

class PinchFailEvent implements PinchEventData {
	final PinchRecognizer owner;
	
	final long timestamp;
	PinchFailEvent(PinchRecognizer owner, long timestamp) {
		this.owner = owner;
		this.timestamp = timestamp;
	}
	
	@Override
	public GestureState getState() {
		return GestureState.Failed;
	}

	@Override
	public long getTime() {
		return this.timestamp;
	}

	/**
	 * Returns null rather than an empty array, so callers must check before indexing.
	 */
	@Override
	public PointF[] getPoints() {
		return null;
	}
}
