/*
 * Double-tap event contract that adds the start point and movement delta to the common gesture
 * event.
 */
package jp.co.sydatra.ebook.core.gesture;

import jp.co.sydatra.ebook.core.gesture.GestureRecognizer.GestureEvent;
import android.graphics.PointF;

public interface DoubleTapEventData extends GestureEvent {
	PointF getStartPoint();
	PointF getDelta();
}
