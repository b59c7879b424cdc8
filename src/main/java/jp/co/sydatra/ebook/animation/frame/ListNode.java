package jp.co.sydatra.ebook.animation.frame;

public final class ListNode {
	
	public ListNode prev, next;
	public final Object payload;
	
	// Sentinel node of an empty circular list.
	public ListNode() {
		
		payload = null;
		
		next = prev = this;
	}

	/**
	 * Does not link itself in; the caller must update the neighbours' prev and next.
	 */
	public ListNode(Object datax, ListNode previous, ListNode nextx) {
		
		payload = datax;
		
		prev = previous;
		next = nextx;
	}
}
