/*
 * Event for drag movement or drag end, typed by whatever the caller passes (DRAG or DRAG_END from
 * PressAndDragGesture); getStart gives the pointer's first-touch position and getEnd the
 * accumulated drag offset, not an absolute point.
 */
package jp.co.sydatra.ebook.gesture;

import android.graphics.PointF;

final class DragEndEvent implements PointedGestureEvent
{
	DragEndEvent(PressAndDragGesture gesture, int type, long time, PointF start, PointF end)
	{
		this.gesture = gesture;
		this.type = type;
		this.time = time;
		this.start = start;
		this.end = end;
	}
	
	@Override
	public final int getType()
	{
		return type;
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
		return end;
	}
	
	final PressAndDragGesture gesture;
	final int type;
	final long time;
	final PointF start;
	final PointF end;
}
