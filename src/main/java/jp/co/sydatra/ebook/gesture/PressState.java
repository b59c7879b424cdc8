/*
 * Holds a start position, which is changed in place, and a Runnable task.
 */
package jp.co.sydatra.ebook.gesture;

import android.graphics.PointF;

final class PressState {
	final PointF start = new PointF();
	Runnable task;
}
