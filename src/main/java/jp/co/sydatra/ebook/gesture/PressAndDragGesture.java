/*
 * Recognizes single-pointer press and long-press drag. A down arms a LongPressTask at down time
 * plus longPressDelay; moving more than touchSlop before it fires emits PRESS, lifting first emits
 * nothing, and the timer firing starts a drag. Moves then add to dragOffset and emit DRAG, and the
 * lift emits DRAG_END. A batch with several pointers, or a cancel mid-drag, emits PRESS.
 */
package jp.co.sydatra.ebook.gesture;

import android.graphics.PointF;

import java.util.Collection;
import java.util.HashMap;

/**
 * 単一ポインタによる、通常の操作を扱う。
 * 長押しの判定はタイマーで実現する。
 */
public final class PressAndDragGesture extends GestureNode
{
	public PressAndDragGesture()
	{
	}
	
	/**
	 * Returning false for PinchGesture keeps this gesture's drag start from blocking or resetting
	 * pinch nodes.
	 */
	@Override
	protected final boolean isCompatibleWith(GestureNode other)
	{
		if(other instanceof PinchGesture)
			return false;
		else
			return true;
	}
	
	@Override
	protected final void onReset()
	{
		state = GestureState.IDLE;
		
		// Cancels each pending long-press timer before clearing, so no timer fires for a press the
		// reset discarded.
		for(HashMap.Entry event: pressed.entrySet())
			MainLoop.scheduler.cancel(((PressState)event.getValue()).task);
		pressed.clear();
		
		dragOffset.set(0, 0);
	}
	
	@Override
	protected final void onPointers(TouchInput e, Collection pointers)
	{
		if(pointers.size()>1)
		{
			// マルチポイントとみなすことが決定した
			state = GestureState.PRESS;
			emitPress(e);
			return;
		}
		
		// シングルポインタとみなす
		switch(e.getEventType())
		{
			case TouchAction.DOWN:
			{
				// 長押し判定のタイマーを開始する
				int primaryId = e.getPointerId();
				PressState state = pressed.get(primaryId);
				if(state!=null)
				{
					MainLoop.scheduler.cancel(state.task);
					state.task = null;
				}
				else
				{
					state = new PressState();
				}
				
				TouchPoint pos = e.getCurrent();
				state.start.set(pos.getX(), pos.getY());
				
				// E.g. a down at time 10,000 with the default 500 fires at 10,500; that deadline
				// also becomes the DragStartEvent time.
				long time = pos.getTime()+longPressDelay;
				state.task = new LongPressTask(this, primaryId, time); 
				MainLoop.scheduler.postAt(state.task, time);
				pressed.put(primaryId, state);
				break;
			}
			case TouchAction.MOVE:
			{
				// 長押しが判定された後の移動をドラッグとして扱う
                int primaryId = e.getPointerId();
				PressState state = pressed.get(primaryId);
				if(state==null)
					break;
				
				// A pending timer means the hold is undecided; getPrevious is the first sample, so
				// the slop test measures distance from the down point.
				if(state.task!=null)
				{
					// まだロングプレスが判定されていない
					float slop = touchSlop;
					TouchPoint pos = e.getCurrent();
					TouchPoint prev = e.getPrevious();
					float dx = pos.getX()-prev.getX();
					float dy = pos.getY()-prev.getY();
					if(dx*dx+dy*dy<=slop*slop)
					{
						// 許容範囲内なら何もしない
						break;
					}
					
					// 許容範囲を超えて移動した
					this.state = GestureState.PRESS;
					emitPress(e);
					break;
				}
				else
				{
					// ドラッグ中でなければ何もしない
					if(this.state!=GestureState.DRAG_START && this.state!=GestureState.DRAG)
						break;
				}
				
				this.state = GestureState.DRAG;
				
				{
					// getOlder is the sample just before this move, so each move adds its own
					// step: going from (100,100) to (104,97) adds (4,-3) to dragOffset.
					TouchPoint pos = e.getCurrent();
					TouchPoint prev = e.getOlder();
					dragOffset.x += pos.getX()-prev.getX();
					dragOffset.y += pos.getY()-prev.getY();
				}
				
				emitDragEnd(e, GestureState.DRAG);
				break;
			}
			case TouchAction.UP:
			{
				int primaryId = e.getPointerId();
				PressState state = pressed.remove(primaryId);
				if(state!=null)
				{
					// 長押し判定前に離された
					if(state.task!=null)
					{
						MainLoop.scheduler.cancel(state.task);
						state.task = null;
						break;
					}
					
					// After the timer fired, a lift emits DRAG_END only in DRAG_START or DRAG,
					// adding the final step to dragOffset first.
					if(this.state!=GestureState.DRAG_START && this.state!=GestureState.DRAG)
						break;
					
					// ドラッグを終了する
					this.state = GestureState.DRAG_END;
					
					{
						TouchPoint pos = e.getCurrent();
						TouchPoint prev = e.getOlder();
						dragOffset.x += pos.getX()-prev.getX();
						dragOffset.y += pos.getY()-prev.getY();
					}
					

					emitDragEnd(e, GestureState.DRAG_END);
				}
				break;
			}
			case TouchAction.CANCEL:
			{
				int primaryId = e.getPointerId();
				PressState state = pressed.remove(primaryId);
				if(state!=null)
				{
					if(state.task!=null)
					{
						MainLoop.scheduler.cancel(state.task);
						state.task = null;
						break;
					}
					
					if(this.state!=GestureState.DRAG_START && this.state!=GestureState.DRAG)
						break;
					
					// ドラッグ中にキャンセルされた
					this.state = GestureState.PRESS;
					
					emitPress(e);
				}
				break;
			}
		}
	}
	
	public float touchSlop = 25.0f;
	public long longPressDelay = 500L;
	
	/**
	 * Reports the pointer's first sample (getPrevious) as the position, with the current sample's
	 * time.
	 */
	private void emitPress(TouchInput e)
	{
		TouchPoint pos = e.getCurrent();
		TouchPoint prev = e.getPrevious();
		long t = pos.getTime();
		
		PointF s = new PointF(prev.getX(), prev.getY());
		
		emit(new PressEvent(this, t, s));
	}
	
	private void emitDragEnd(TouchInput e, int state)
	{
		TouchPoint pos = e.getCurrent();
		TouchPoint prev = e.getPrevious();
		long t = pos.getTime();
		
		PointF s = new PointF(prev.getX(), prev.getY());
		PointF end = new PointF(dragOffset.x, dragOffset.y);
		
		emit(new DragEndEvent(this, state, t, s, end));
	}
	
    /**
     * Current GestureState; LongPressTask reads and sets it, moving IDLE to DRAG_START.
     */
    int state = GestureState.IDLE;
	/**
	 * Press state per pointer id; an entry's task is set to null when its timer fires or is
	 * cancelled.
	 */
	final HashMap<Integer, PressState> pressed = new HashMap<Integer, PressState>();
	final PointF dragOffset = new PointF();
}
