/*
 * Runnable that delivers an emitted gesture event to its node's listener, skipping it if no
 * listener is set when it runs.
 */
package jp.co.sydatra.ebook.gesture;

final class NodeEventTask implements Runnable
{
	final GestureNode node;
	final GestureEvent event;
	
	NodeEventTask(GestureNode node, GestureEvent event)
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
