/*
 * Final event of a pinch, always of type ENDED. It carries no points, so getPoints returns null
 * and listeners must check the type first.
 */
package jp.co.sydatra.ebook.gesture;

import android.graphics.PointF;

final class PinchEndEvent implements PinchEventSource {
	final PinchGesture owner;
	final long time;
	
	PinchEndEvent(PinchGesture source, long timestamp) {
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
	public final PointF[] getPoints() {
		return null;
	}
}
