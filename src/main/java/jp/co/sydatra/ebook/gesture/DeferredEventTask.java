/*
 * Runnable that hands one held-back gesture event to its node's listener, if the node has a
 * listener when the task runs.
 */
package jp.co.sydatra.ebook.gesture;

final class DeferredEventTask implements Runnable
{
	final GestureNode node;
	final GestureEvent event;
	
	DeferredEventTask(GestureNode node, GestureEvent event)
	{
		this.node = node;
		this.event = event;
	}
	
    @Override
    public final void run()
    {
		if(node.listener!=null)
		{
			node.listener.onEvent(event);
		}
    }
}
