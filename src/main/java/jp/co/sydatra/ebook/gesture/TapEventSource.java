/*
 * Tap event view that adds a position to GestureEvent. Timeout events return null for it.
 */
package jp.co.sydatra.ebook.gesture;

import android.graphics.PointF;

public interface TapEventSource extends GestureEvent {
	PointF getPoint();
}
