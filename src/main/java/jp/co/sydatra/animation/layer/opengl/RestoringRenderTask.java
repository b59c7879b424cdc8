/*
 * Callback that renderDeferred passes to the surface texture. When the surface is ready, it runs
 * the action against a new native context of the stored size. It then calls nativeRestore on the
 * originating context in finally, so the restore happens even when the action throws.
 */
package jp.co.sydatra.animation.layer.opengl;

import jp.co.sydatra.animation.layer.AnimationConsumer;
import jp.co.sydatra.gl.SharedContext;
import jp.co.sydatra.gl.SurfaceCallback;

final class RestoringRenderTask implements SurfaceCallback {

    final GLRenderingContextJni jni;
    final AnimationConsumer action;
    final ShaderProgramCache programCache;
    final int width;
    final int height;

    RestoringRenderTask(GLRenderingContextJni jni, AnimationConsumer action, ShaderProgramCache programCache,
        int width, int height) {
        this.jni = jni;
        this.action = action;
        this.programCache = programCache;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void onSurfaceReady(SharedContext ctx) {
        try {
            action.accept(new GLRenderingContextJni(programCache, width, height));
        } finally {
            jni.nativeRestore();
        }
    }
}
