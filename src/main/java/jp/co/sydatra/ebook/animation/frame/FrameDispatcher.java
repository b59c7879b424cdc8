/*
 * Pairs a frame timer with the sentinel-headed callback list that it walks on every frame.
 */
package jp.co.sydatra.ebook.animation.frame;

public final class FrameDispatcher {
	
	public FrameTimer loop;
	public ListNode callbacks;
	
	public FrameDispatcher() {
		
		loop = new FrameTimer(new CallbackDispatcher(this));
		callbacks = new ListNode();
	}
}
