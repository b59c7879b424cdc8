/*
 * Fans one FrameTicker's frame callbacks out to any number of listeners, held in a circular doubly
 * linked list with a sentinel head. The ticker runs with a 16 ms period only while the list has
 * listeners: the first addListener starts it, and a removal that empties the list stops it.
 */
package jp.co.sydatra.ebook.core.frame;

public class FrameDispatcher
{
    private FrameTicker ticker = new FrameTicker(new FrameTicker.FrameListener()
    {
        @Override
        public void onFrame(long elapsedMillis)
        {
            dispatchFrame(elapsedMillis);
        }
    });
    
    /**
     * Sentinel whose next and prev point at itself when the list is empty. New listeners go right
     * after it, so the newest listener is called first.
     */
    private Node listHead = new Node();
    
    private void dispatchFrame(long elapsedMillis)
    {
        Node n;
        // A listener that removes itself during onFrame keeps its own next link, so the loop still
        // reaches the node that followed it.
        for (n = listHead.next; n != listHead; n = n.next)
        {
            ((FrameTicker.FrameListener) n.payload).onFrame(elapsedMillis);
        }
    }
    
    private static void insertNode(Node head, Object payload)
    {
        Node n = new Node(payload, head, head.next);
        head.next.prev = n;
        head.next = n;
    }
    
    private static boolean removeNode(Node head, Object payload)
    {
        Node n = findNode(head, payload);
        if (n == null)
        {
            return false;
        }
        n.prev.next = n.next;
        n.next.prev = n.prev;
        return true;
    }
    
    private static Node findNode(Node head, Object payload)
    {
        Node n;
        for (n = head.next; n != head; n = n.next)
        {
            // Matches by identity. A listener added twice occupies two nodes, and one removal
            // unlinks only the newer one.
            if (n.payload == payload)
            {
                return n;
            }
        }
        return null;
    }
    
    public void addListener(FrameTicker.FrameListener listener)
    {
        if (listHead.next == listHead)
        {
            ticker.start(16);
        }
        insertNode(listHead, listener);
    }
    
    public void removeListener(FrameTicker.FrameListener listener)
    {
        if (removeNode(listHead, listener) && (listHead.prev == listHead))
        {
            ticker.stop();
        }
    }
    
    static class Node
    {
        public final Object payload;
        public Node prev;
        public Node next;
        
        /** Create a sentinel list head. */
        public Node()
        {
            this.payload = null;
            this.next = this.prev = this;
        }
        
        /** Create a node linked between prev and next. */
        public Node(Object payload, Node prev, Node next)
        {
            this.payload = payload;
            this.next = next;
            this.prev = prev;
        }
    }
}
