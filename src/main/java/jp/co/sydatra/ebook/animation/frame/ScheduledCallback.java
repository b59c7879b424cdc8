/*
 * Adds a listener to, or removes it from, the one static dispatcher's circular list, and the
 * scheduled flag makes both calls idempotent. Appending to an empty list starts the frame timer.
 * Removing the last node removes the pending frame post, which stops the loop.
 */
package jp.co.sydatra.ebook.animation.frame;

public final class ScheduledCallback {
	
    public static final FrameDispatcher dispatcher = new FrameDispatcher();
    public boolean scheduled = false;
    public FrameListener listener;

    public ScheduledCallback(FrameListener l) {
        listener = l;
    }

    public final void schedule() {
    	
        if (scheduled) {
            return;
        }
        scheduled = true;

        FrameDispatcher d = dispatcher;
        FrameListener l = listener;
        ListNode head = d.callbacks;
        // An empty list means the loop is stopped or has never started, so it is started before
        // the first append.
        if (head.next == head) {
            d.loop.start();
        }
        // Appends the listener just before the sentinel head.
        head.prev.next = head.prev = new ListNode(l, head.prev, head);
    }

    public final void cancel() {
    	
        if (!scheduled) {
            return;
        }
        scheduled = false;

        FrameDispatcher d = dispatcher;
        FrameListener l = listener;
        ListNode head = d.callbacks;
        ListNode node = head.next;

        while (true) {
            if (node == head) {
                node = null;
                break;
            }
            // Matches the current listener field by identity, so listener must not be reassigned
            // while scheduled; only the first matching node is unlinked.
            if (node.payload == l) {
                break;
            }
            node = node.next;
        }

        boolean removed = false;
        if (node != null) {
            node.prev.next = node.next;
            node.next.prev = node.prev;
            removed = true;
        }
    	
        // With the list empty, removing the pending post stops the loop until the next schedule.
        if (removed && d.callbacks.prev == d.callbacks) {
            FrameTimer timer = d.loop;
            timer.handler.removeCallbacks(timer.frameTask);
        }
    }
}
