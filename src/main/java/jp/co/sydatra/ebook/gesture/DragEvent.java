/*
 * Drag event built by DragGesture. getPoint reads the owner's currentPoint when it is called, not
 * a copy taken at emit time. getVelocity returns the PointF given at construction, which
 * DragGesture supplies as its delta.
 */
package jp.co.sydatra.ebook.gesture;

import android.graphics.PointF;

final class DragEvent implements DragEventSource {
	final DragGesture owner;

	final int state;
	final long time;
	final PointF point;

	DragEvent(DragGesture source, int newState, long timestamp, PointF aPoint) {
		owner = source;
		state = newState;
		time = timestamp;
		point = aPoint;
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
	public final PointF getPoint() {
		return owner.currentPoint;
	}

	@Override
	public final PointF getVelocity() {
		return point;
	}
}
