/*
 * Receives a render target and its pixel width and height for one frame.
 */
package jp.co.sydatra.animation.scheduler;

public interface FrameListener {
    void onFrame(Object target, int width, int height);
}
