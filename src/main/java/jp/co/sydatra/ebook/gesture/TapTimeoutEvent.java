/*
 * Event that TapGesture emits when a tap sequence ends without a tap. Its type is always ENDED,
 * and getPoint returns null because it carries no point.
 */
package jp.co.sydatra.ebook.gesture;

import android.graphics.PointF;

final class TapTimeoutEvent implements TapEventSource {
	final TapGesture owner;

	final long time;

	TapTimeoutEvent(TapGesture source, long timestamp) {
		owner = source;
		time = timestamp;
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
		return null;
	}
}
