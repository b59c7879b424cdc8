/*
 * Drag event view that adds a position and a velocity to GestureEvent. LongPressEvent returns null
 * for the velocity.
 */
package jp.co.sydatra.ebook.gesture;

import android.graphics.PointF;

public interface DragEventSource extends GestureEvent {
	PointF getPoint();
	PointF getVelocity();
}
