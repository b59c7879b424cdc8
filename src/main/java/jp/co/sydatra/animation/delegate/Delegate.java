/*
 * Extends Renderer2 with a getter for the RenderSession it wraps.
 */
package jp.co.sydatra.animation.delegate;

import jp.co.sydatra.gl.RenderSession;
import jp.co.sydatra.surface.Renderer2;

public interface Delegate extends Renderer2 {

    RenderSession getTarget();

}
