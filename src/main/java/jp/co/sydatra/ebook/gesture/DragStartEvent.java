/*
 * Event reported when a long press turns into a drag: its type is always DRAG_START, getStart
 * holds where the press began and getEnd the drag offset so far.
 */
package jp.co.sydatra.ebook.gesture;

import android.graphics.PointF;

final class DragStartEvent implements PointedGestureEvent
{
	DragStartEvent(PressAndDragGesture gesture, long time, PointF start, PointF end)
	{
		this.gesture = gesture;
		this.time = time;
		this.start = start;
		this.end = end;
	}
	
	@Override
	public final int getType()
	{
		return GestureState.DRAG_START;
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
	final long time;
	final PointF start;
	final PointF end;
}
