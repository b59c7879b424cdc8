/*
 * Holds what a deferred render pass needs. Once the surface is ready, it draws the layer through a
 * fresh GlRenderer sized width × height, then has the owning renderer reapply its own GL state,
 * even when drawing throws.
 */
package jp.co.sydatra.animation.layer.opengl;

import jp.co.sydatra.gl.SharedContext;
import jp.co.sydatra.gl.SurfaceCallback;
import jp.co.sydatra.animation.layer.AnimationConsumer;

final class RenderPassCallback implements SurfaceCallback {
    final GlRenderer owner;
    final AnimationConsumer layer;
    final ShaderProgramCache shaderPrograms;
    final int width;
    final int height;

    RenderPassCallback(GlRenderer owner, AnimationConsumer layer, ShaderProgramCache shaderPrograms, int width, int height) {
        this.owner = owner;
        this.layer = layer;
        this.shaderPrograms = shaderPrograms;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void onSurfaceReady(SharedContext context) {
        try {
            layer.accept(new GlRenderer(shaderPrograms, width, height));
        } finally {
            owner.restoreGlState();
        }
    }
}
