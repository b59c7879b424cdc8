/*
 * Callback set on a RenderSession by GlRenderer.attach. When the surface is ready, it asks EGL for
 * the session surface's width and height, then passes the context and size to the frame listener.
 * That starts RenderStep, which calls back into GlRenderer.renderFrame.
 */
package jp.co.sydatra.animation.scheduler.opengl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLSurface;

import jp.co.sydatra.animation.scheduler.FrameListener;
import jp.co.sydatra.gl.ContextHolder;
import jp.co.sydatra.gl.EglWrapper;
import jp.co.sydatra.gl.RenderSession;
import jp.co.sydatra.gl.SharedContext;
import jp.co.sydatra.gl.SurfaceCallback;

final class SurfaceSizeCallback implements SurfaceCallback {
    final GlRenderer renderer;
    final FrameListener frameListener;
    final RenderSession                                                                                                                 target;

    SurfaceSizeCallback(GlRenderer renderer, FrameListener frameListener, RenderSession target) {
        this.renderer = renderer;
        this.frameListener = frameListener;
        this.target = target;
    }

    @Override
    public final void onSurfaceReady(SharedContext context) {
        // EGL サーフェスの幅と高さを問い合わせてからフレームを描画する
        ContextHolder holder = target.holder;
        EGLSurface surface = target.surface;
        EglWrapper wrapper = holder.display;
        int[] width = {0};
        // eglQuerySurface returns false on failure. The EGL error code is then put in an unchecked
        // exception, and no frame is drawn.
        if (!wrapper.egl.eglQuerySurface(wrapper.display, surface, EGL10.EGL_WIDTH, width)) {
            throw new RuntimeException("eglQuerySurface failed. eglGetError returns " + wrapper.egl.eglGetError());
        }
        // The holder and surface are read again from the same session fields for the height query.
        ContextHolder holder2 = target.holder;
        EGLSurface surface2 = target.surface;
        EglWrapper wrapper2 = holder2.display;
        int[] height = {0};
        if (!wrapper2.egl.eglQuerySurface(wrapper2.display, surface2, EGL10.EGL_HEIGHT, height)) {
            throw new RuntimeException("eglQuerySurface failed. eglGetError returns " + wrapper2.egl.eglGetError());
        }
        // The SharedContext becomes the render target, which GlRenderer.renderFrame casts back.
        frameListener.onFrame(context, width[0], height[0]);
    }
}
