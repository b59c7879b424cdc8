/*
 * Base for gesture recognizers that a GestureDispatcher feeds with pointer batches. Subclasses
 * override the protected hooks and report results through emit, which queues the event while the
 * node has an owner and is not suspended, and otherwise routes it to the dispatcher and posts a
 * listener task. reset clears the queue and the suspension, then calls onReset.
 */
package jp.co.sydatra.ebook.gesture;

import java.util.Collection;
import java.util.LinkedList;

public abstract class GestureNode
{
	public GestureNode owner;
	
	protected GestureNode()
	{
	}
	
	protected boolean isCompatibleWith(GestureNode other)
	{
		return true;
	}
	
	protected boolean acceptsOwner(GestureNode other)
	{
		return true;
	}

	protected void onPointers(TouchInput e, Collection pointers)
	{
	}
	
	protected void onReset()
	{
	}
	
	protected final void emit(GestureEvent event)
	{
		// 所有者制御を行う
		// 所有者を持ち、保留が解除されていない場合はイベントを保留する
		if(owner!=null && !suspended)
		{
			queuedEvents.add(event);
		}
		else
		{
			// Routing before posting lets the dispatcher block and reset other nodes before any
			// listener runs.
			if(dispatcher!=null)
				dispatcher.routeEvent(this, event);
			MainLoop.scheduler.post(new NodeEventTask(this, event));
		}
	}
	
	public GestureListener listener = null;
	
	final void reset()
	{
		queuedEvents.clear();
		suspended = false;
		onReset();
	}
	
	GestureDispatcher dispatcher;
	boolean suspended;
	final LinkedList<GestureEvent> queuedEvents = new LinkedList<GestureEvent>();
	
	final void notifyPointers(TouchInput e, Collection indexedTouchInfo)
	{
		onPointers(e, indexedTouchInfo);
	}
	
	final boolean checkCompatible(GestureNode other)
	{
		return isCompatibleWith(other);
	}
	
	final boolean checkAccepts(GestureNode other)
	{
		return acceptsOwner(other);
	}
}
