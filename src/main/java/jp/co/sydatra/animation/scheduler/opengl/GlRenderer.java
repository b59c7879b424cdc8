/*
 * Draws a layer with OpenGL ES 2.0. attach registers a SurfaceSizeCallback on the delegate's
 * RenderSession, and that callback later calls the listener with the GL context and surface size.
 * renderFrame then draws either directly or into an offscreen FrameBuffer, which is then drawn as
 * an image onto the framebuffer that was bound before.
 */
package jp.co.sydatra.animation.scheduler.opengl;

import android.opengl.GLES20;

import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.layer.generic.GenericLayerBase;
import jp.co.sydatra.animation.layer.opengl.RenderingContextFactory;
import jp.co.sydatra.animation.layer.opengl.ShaderProgramCache;
import jp.co.sydatra.animation.scheduler.FrameListener;
import jp.co.sydatra.animation.scheduler.Renderer2;
import jp.co.sydatra.animation.delegate.Delegate;
import jp.co.sydatra.gl.RenderSession;
import jp.co.sydatra.gl.SharedContext;
import jp.co.sydatra.gl.texture.FrameBuffer;

public final class GlRenderer implements Renderer2 {
    private Delegate source;
    /** render through the FrameBuffer */
    private boolean useFrameBuffer;
    /**
     * Rebuilt whenever the target context differs, so programs from one context are not used in
     * another.
     */
    private ShaderProgramCache glSurface;
    private FrameBuffer frameBuffer = new FrameBuffer();

    public GlRenderer(Delegate source) {
        this.source = source;
        useFrameBuffer = false;
    }

    private double renderGl(GenericLayerBase layer, Clock clock, SharedContext target, int width, int height) {
        if (glSurface == null || !glSurface.context.isSameContext(target)) {
            glSurface = new ShaderProgramCache(target);
        }

        if (useFrameBuffer) {
            // The FrameBuffer is prepared on the current context at the frame's size before it is
            // bound.
            frameBuffer.prepare(target, width, height);

            int[] crr = new int[1];
            // The current framebuffer binding is saved, so the offscreen result can later be drawn
            // to that framebuffer.
            GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, crr, 0);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer.getFramebufferId());
            double duration;
            try {
                duration = layer.animate(clock, RenderingContextFactory.create(glSurface, width, height));
            } finally {
                // The previous binding is restored in finally, even if animate throws.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, crr[0]);
            }

            // The rectangle starts at minus half the width and height, for example (−400, −300)
            // for 800×600, and spans the full frame.
            RenderingContextFactory.create(glSurface, width, height).renderImage(frameBuffer, new Segment(-width / 2.0f, -height / 2.0f, width, height));
            return duration;
        } else {
            return layer.animate(clock, RenderingContextFactory.create(glSurface, width, height));
        }
    }

    @Override
    public final double renderFrame(GenericLayerBase layer, Clock clock, Object target, int width, int height) {
        // target must be a SharedContext, or the cast throws ClassCastException.
        return renderGl(layer, clock, (SharedContext) target, width, height);
    }

    @Override
    public final void attach(FrameListener frameListener) {
        // A new callback is registered on every attach, one for each scheduled tick.
        RenderSession target = source.getTarget();
        target.setSurfaceCallback(new SurfaceSizeCallback(this, frameListener, target));
    }
}
