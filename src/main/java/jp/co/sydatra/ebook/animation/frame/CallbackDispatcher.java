/*
 * Forwards each frame from the timer to every listener in the dispatcher's circular list.
 */
package jp.co.sydatra.ebook.animation.frame;

final class CallbackDispatcher implements FrameListener {
	
    private final FrameDispatcher dispatcher;

    CallbackDispatcher(FrameDispatcher d) {
        dispatcher = d;
    }

    @Override
    public final void onFrame(long duration) {
    	
        FrameDispatcher d = dispatcher;
        ListNode next = d.callbacks.next;

        while (next != d.callbacks) {
            ((FrameListener) next.payload).onFrame(duration);
            // Read after the call, so a listener that cancels itself keeps its own next link and
            // the walk continues.
            next = next.next;
        }
    }
}
