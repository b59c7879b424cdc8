/*
 * Receives one call per frame with the milliseconds elapsed since the previous frame.
 */
package jp.co.sydatra.ebook.animation.frame;

public interface FrameListener {

	public void onFrame(long duration);
}
