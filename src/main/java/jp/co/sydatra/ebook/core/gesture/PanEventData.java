/*
 * Pan event contract that adds a reference point, movement delta and velocity to the common
 * gesture event.
 */
package jp.co.sydatra.ebook.core.gesture;

import jp.co.sydatra.ebook.core.gesture.GestureRecognizer.GestureEvent;
import android.graphics.PointF;

public interface PanEventData extends GestureEvent {
	PointF getPreviousPoint();
	PointF getDelta();
	PointF getVelocity();
}
