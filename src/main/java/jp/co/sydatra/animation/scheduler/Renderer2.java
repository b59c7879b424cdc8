/*
 * A renderer's contract. renderFrame draws a layer onto a target and returns a value that sets
 * when the next frame happens. attach drives a FrameListener with a target.
 */
package jp.co.sydatra.animation.scheduler;

import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.layer.generic.GenericLayerBase;

public interface Renderer2 {

    double renderFrame(GenericLayerBase layer, Clock clock, Object target, int width, int height);

    void attach(FrameListener frameListener);
}
