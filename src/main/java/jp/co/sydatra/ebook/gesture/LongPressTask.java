/*
 * Timer callback that promotes a still-held single-pointer press to a drag. It looks up the
 * pointer's PressState, clears its timer task so later moves count as drag moves, and only when
 * the gesture is idle sets DRAG_START and emits a start event with copies of the press position
 * and current drag offset.
 */
package jp.co.sydatra.ebook.gesture;

import android.graphics.PointF;

final class LongPressTask implements Runnable
{
	final PressAndDragGesture gesture;
	final int pointerId;
	final long time;
	
	LongPressTask(PressAndDragGesture gesture, int pointerId, long time)
	{
		this.gesture = gesture;
		this.pointerId = pointerId;
		this.time = time;
	}
	
    @Override
    public final void run()
    {
    	PressAndDragGesture gesture = this.gesture;
    	
    	PressState state = (PressState)gesture.pressed.get(pointerId);
    	if(state==null)
    		return;
    	
    	// 長押しが判定されたのでタイマーを解除する
    	if(state.task!=null)
    	{
    		MainLoop.scheduler.cancel(state.task);
    		state.task = null;
    	}
    	
    	PointF s = new PointF(state.start.x, state.start.y);
    	PointF end = new PointF(gesture.dragOffset.x, gesture.dragOffset.y);
    	
    	if(gesture.state==GestureState.IDLE)
    	{
    		// ドラッグの開始を通知する
    		gesture.state = GestureState.DRAG_START;
    		gesture.emit(new DragStartEvent(gesture, time, s, end));
    	}
    }
}
