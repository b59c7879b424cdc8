/*
 * Wraps one frame listener in an on/off switch over a dispatcher shared by every instance, so the
 * shared ticker runs while any subscription is on. The subscribed flag turns repeated subscribe or
 * unsubscribe calls into no-ops.
 */
package jp.co.sydatra.ebook.core.frame;

public class FrameSubscription
{
    private static final FrameDispatcher dispatcher = new FrameDispatcher();
    
    private FrameTicker.FrameListener listener;
    private boolean subscribed = false;
    
    public FrameSubscription(FrameTicker.FrameListener listener)
    {
        this.listener = listener;
    }
    
    public void subscribe()
    {
        if (subscribed == false)
        {
            subscribed = true;
            dispatcher.addListener(listener);
        }
    }
    
    public void unsubscribe()
    {
        if (subscribed == true)
        {
            subscribed = false;
            dispatcher.removeListener(listener);
        }
    }
}
