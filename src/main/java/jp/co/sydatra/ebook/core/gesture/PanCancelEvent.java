/*
 * Failed notice sent when a pan is cancelled after it began; it keeps its own PointF copy of the
 * stroke's start, unlike update events that share the recognizer's fields.
 */
package jp.co.sydatra.ebook.core.gesture;

import jp.co.sydatra.ebook.core.gesture.GestureRecognizer.GestureState;
import android.graphics.PointF;

class PanCancelEvent implements PanEventData {
	
	final PanRecognizer owner;
	final long timestamp;
	final PointF point;
	
	PanCancelEvent(PanRecognizer owner, long timestamp, PointF point) {
		this.owner = owner;
		this.timestamp = timestamp;
		this.point = point;
	}

	@Override
	public GestureState getState() {
		return GestureState.Failed;
	}

	@Override
	public long getTime() {
		return this.timestamp;
	}

	@Override
	public PointF getPreviousPoint() {
		return this.point;
	}

	/**
	 * Delta and velocity are null on cancel events, so listeners must check them.
	 */
	@Override
	public PointF getDelta() {
		return null;
	}

	@Override
	public PointF getVelocity() {
		return null;
	}

}
