/*
 * Pinch event contract that exposes the tracked pointer positions alongside the common gesture
 * event data.
 */
package jp.co.sydatra.ebook.core.gesture;

import jp.co.sydatra.ebook.core.gesture.GestureRecognizer.GestureEvent;
import android.graphics.PointF;

public interface PinchEventData extends GestureEvent {
	PointF[] getPoints();
}
