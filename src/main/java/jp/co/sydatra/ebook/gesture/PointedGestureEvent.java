/*
 * Gesture event carrying a start position and an optional drag offset.
 */
package jp.co.sydatra.ebook.gesture;

import android.graphics.PointF;

public interface PointedGestureEvent extends GestureEvent
{
	/// 開始時の位置
	PointF getStart();
	
	/// ドラッグの累積移動量（無い場合は null）
	PointF getEnd();
}
