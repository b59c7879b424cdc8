/*
 * Pinch update carrying the state and time given by PinchGesture. getPoints returns the owner's
 * live points array, so later updates change what it shows.
 */
package jp.co.sydatra.ebook.gesture;

import android.graphics.PointF;

final class PinchEvent implements PinchEventSource {
	final PinchGesture owner;
	final int state;
	final long time;
	
	PinchEvent(PinchGesture source, int newState, long timestamp) {
		owner = source;
		state = newState;
		time = timestamp;
	}
	
	@Override
	public final int getType() {
		return state;
	}

	@Override
	public final long getTime() {
		return time;
	}

	@Override
	public final PointF[] getPoints() {
		return owner.points;
	}
}
