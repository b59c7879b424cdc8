/*
 * Event for a recognized tap; its type is always RECOGNIZED. TapGesture supplies the time and the
 * point, which is the sample before release.
 */
package jp.co.sydatra.ebook.gesture;

import android.graphics.PointF;

final class TapEvent implements TapEventSource {
	final TapGesture owner;

	final long time;
	final PointF point;

	TapEvent(TapGesture source, long timestamp, PointF aPoint) {
		owner = source;
		time = timestamp;
		point = aPoint;
	}

	@Override
	public final int getType() {
		return GestureState.RECOGNIZED;
	}

	@Override
	public final long getTime() {
		return time;
	}

	@Override
	public final PointF getPoint() {
		return point;
	}
}
