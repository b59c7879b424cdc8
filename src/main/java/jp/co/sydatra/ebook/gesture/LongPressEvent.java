/*
 * Event that DragGesture emits when an active drag is cancelled. Its type is always ENDED, its
 * point is the sample before cancellation, and its velocity is null.
 */
package jp.co.sydatra.ebook.gesture;

import android.graphics.PointF;

final class LongPressEvent implements DragEventSource {
	final DragGesture owner;

	final long time;
	final PointF point;

	LongPressEvent(DragGesture source, long timestamp, PointF aPoint) {
		owner = source;
		time = timestamp;
		point = aPoint;
	}

	@Override
	public final int getType() {
		return GestureState.ENDED;
	}

	@Override
	public final long getTime() {
		return time;
	}

	@Override
	public final PointF getPoint() {
		return point;
	}

	@Override
	public final PointF getVelocity() {
		return null;
	}
}
