/*
 * Failure notice from DoubleTapRecognizer: the state is always Failed and only the time is kept.
 */
package jp.co.sydatra.ebook.core.gesture;

import jp.co.sydatra.ebook.core.gesture.GestureRecognizer.GestureState;
import android.graphics.PointF;

class DoubleTapFailEvent implements DoubleTapEventData {

	final DoubleTapRecognizer owner;
	final long timestamp;
	
	DoubleTapFailEvent(DoubleTapRecognizer owner, long timestamp) {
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
	 * No point data is carried, so listeners must null-check both getters on a Failed event.
	 */
	@Override
	public PointF getStartPoint() {
		return null;
	}

	@Override
	public PointF getDelta() {
		return null;
	}

}
