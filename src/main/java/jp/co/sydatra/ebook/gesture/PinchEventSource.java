/*
 * Pinch event view that adds the touch positions to GestureEvent. End events return null for them.
 */
package jp.co.sydatra.ebook.gesture;

import android.graphics.PointF;

public interface PinchEventSource extends GestureEvent {
	PointF[] getPoints();
}
