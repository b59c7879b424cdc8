/*
 * Extends the cached-layer drawing target with GL-level work: drawing indexed vertex arrays with a
 * linked program or with per-vertex colours, rendering an action into a framebuffer or surface
 * texture of a given size, drawing a framebuffer's contents, setting face culling and reaching the
 * shader program cache. RenderingContextFactory chooses between GLRenderingContextJni and
 * GlRenderer as implementations.
 */
package jp.co.sydatra.animation.layer.opengl;

import jp.co.sydatra.animation.geometry.Matrix3;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.layer.AnimationConsumer;
import jp.co.sydatra.animation.layer.generic.CachedLayerTarget;
import jp.co.sydatra.gl.texture.FrameBuffer;
import jp.co.sydatra.gl.texture.ProgramLinker;
import jp.co.sydatra.gl.texture.SurfaceTextureHolder;

public interface RenderingContext extends CachedLayerTarget {
    boolean isDepthCheckSupported();

    void renderImageVertices(ProgramLinker programLinker, int vertexCount, int vertexStride, Matrix3 matrix, int mp, float[] vertexPositionBuffer, int verticesPosition, float[] txBuffer, int txPosition, int txStride, float[] normalsBuffer, int normalsPosition, int normalStride, float[] colorsBuffer, int colorsPosition, int colorStride, short[] indexBuffer, int length, DrawMode primitive);

    void renderColorVertices(int vertexCount, float[] vertexPositionBuffer, float[] normalsBuffer, float[] colorsBuffer, short[] indexBuffer, int length, DrawMode primitive);

    /**
     * The action receives a context sized width by height for the framebuffer.
     */
    void renderToFramebuffer(FrameBuffer frameBuffer, int width, int height, AnimationConsumer action);

    void renderDeferred(SurfaceTextureHolder holder, int width, int height, AnimationConsumer action);

    void renderImage(FrameBuffer source, Segment bounds);

    void setCullingType(CullingType cullingType);

    ShaderProgramCache getProgramCache();
}
