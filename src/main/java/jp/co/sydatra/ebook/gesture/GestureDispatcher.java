/*
 * Routes pointer batches to registered gesture nodes and arbitrates among them through per-node
 * blocker sets. Each batch reaches nodes in registration order, skipping any blocked node, and
 * then drains the shared scheduler. Nodes report back through routeEvent: a drag start blocks and
 * resets other nodes that are compatible and accept it as owner, while a press or drag end lifts
 * that node's blocks, releases or resets the nodes it owns, and resets the node itself.
 */
package jp.co.sydatra.ebook.gesture;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class GestureDispatcher
{
	public GestureDispatcher()
	{
	}
	
	public final void dispatchPointers(TouchInput e, Collection pointers)
	{
		for(HashMap.Entry pair: nodeStates.entrySet())
		{
			NodeBlockers blockers = (NodeBlockers)pair.getValue();
			// A node whose blocker set was filled by another node's drag start gets no pointers
			// until that node emits PRESS or DRAG_END.
			if(blockers.blockers.isEmpty())
			{
				((GestureNode)pair.getKey()).notifyPointers(e, pointers);
			}
		}
        
        // Runs listener tasks posted during dispatch now, before this method returns.
        MainLoop.scheduler.drain();
	}
	
	public final void register(GestureNode node)
	{
		nodeStates.put(node, new NodeBlockers());
		
		node.dispatcher = this;
	}
	
	private final HashMap<GestureNode, NodeBlockers> nodeStates = new LinkedHashMap<GestureNode, NodeBlockers>();
	
	final void routeEvent(GestureNode node, GestureEvent event)
	{
		if(nodeStates.get(node)!=null)
		{
			int type = event.getType();
			
			switch(type)
			{
			case GestureState.PRESS:
			{
				// このノードを所有者とするノードの保留を解除する
				for(HashMap.Entry pair: nodeStates.entrySet())
				{
					((NodeBlockers)pair.getValue()).blockers.remove(node);
					
					GestureNode test = (GestureNode)pair.getKey();
					if(test.owner==node)
					{
						// Suspending an owned node makes its later emit calls deliver at once
						// instead of queueing; its held events are then posted and routed.
						test.suspended = true;
						
						// 保留されていたイベントを発行し、保留を空にする
						for(GestureEvent queuedEvent: test.queuedEvents)
							MainLoop.scheduler.post(new DeferredEventTask(test, queuedEvent));
						
						if(test.dispatcher!=null)
						{
							for(GestureEvent queuedEvent: test.queuedEvents)
								test.dispatcher.routeEvent(test, queuedEvent);
						}
						
						test.queuedEvents.clear();
					}
				}
				node.reset();
				break;
			}
			case GestureState.DRAG_START:
			{
				// 排他される相手をブロックし、リセットする
				if(hook!=null)
				{
					for(HashMap.Entry pair: nodeStates.entrySet())
					{
						GestureNode test = (GestureNode)pair.getKey();
						// E.g. a PressAndDragGesture drag start skips PinchGesture nodes, since
						// its isCompatibleWith returns false for them.
						if(test!=node
							&& node.checkCompatible(test)
							&& test.checkAccepts(node))
						{
							((NodeBlockers)pair.getValue()).blockers.add(node);
							test.reset();
						}
					}
				}
				else
				{
					for(HashMap.Entry pair: nodeStates.entrySet())
					{
						GestureNode test = (GestureNode)pair.getKey();
						if(test!=node
							&& node.checkCompatible(test)
							&& test.checkAccepts(node))
						{
							((NodeBlockers)pair.getValue()).blockers.add(node);
							test.reset();
						}
					}
				}
				break;
			}
			case GestureState.DRAG_END:
			{
				// 排他されていたイベントはすべて無視するが、ジェスチャの状態はリセットする
				for(HashMap.Entry pair: nodeStates.entrySet())
				{
					((NodeBlockers)pair.getValue()).blockers.remove(node);
					
					GestureNode test = (GestureNode)pair.getKey();
					if(test.owner==node)
					{
						test.reset();
					}
				}
				node.reset();
				break;
			}
			}
		}
	}
	
	public DispatchHook hook = null;
}
