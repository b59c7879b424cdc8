/*
 * Event for a plain press: type always PRESS, time and position as given by the emitting gesture,
 * and getEnd always null because a press carries no drag offset.
 */
package jp.co.sydatra.ebook.gesture;

import android.graphics.PointF;

final class PressEvent implements PointedGestureEvent
{
	PressEvent(PressAndDragGesture gesture, long time, PointF start)
	{
		this.gesture = gesture;
		this.time = time;
		this.start = start;
	}
	
	@Override
	public final int getType()
	{
		return GestureState.PRESS;
	}
	
	@Override
	public final long getTime()
	{
		return time;
	}
	
	@Override
	public final PointF getStart()
	{
		return start;
	}
	
	@Override
	public final PointF getEnd()
	{
		return null;
	}
	
	final PressAndDragGesture gesture;
	final long time;
	final PointF start;
}
