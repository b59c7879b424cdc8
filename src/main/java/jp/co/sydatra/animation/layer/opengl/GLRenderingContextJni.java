/*
 * Implements RenderingContext by forwarding drawing, transform, clip, culling and alpha calls to
 * native methods, which hold the renderer state. nativePointer is kept from shrinking for that
 * native side, and no Java code here writes it. Java keeps only two stacks: begin and end save and
 * restore the model-view matrix, and pause and resume save and restore alpha, so each pair must
 * nest in last-in, first-out order. renderToFramebuffer and renderDeferred hand their action a new
 * context sized to the target, then call nativeRestore on this one. Texture uploads and program
 * links use the SharedContext held by the ShaderProgramCache.
 */
package jp.co.sydatra.animation.layer.opengl;

import android.opengl.GLES20;

import java.util.LinkedList;

import jp.co.sydatra.animation.geometry.Color2;
import jp.co.sydatra.animation.geometry.Matrix3;
import jp.co.sydatra.animation.geometry.Matrix4;
import jp.co.sydatra.animation.geometry.Point2;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.animation.layer.AnimationConsumer;
import jp.co.sydatra.gl.texture.BitmapTexture;
import jp.co.sydatra.gl.texture.FrameBuffer;
import jp.co.sydatra.gl.texture.ProgramLinker;
import jp.co.sydatra.gl.texture.SurfaceTextureHolder;
import jp.co.sydatra.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.glanimation.library.Library;

public class GLRenderingContextJni implements RenderingContext {
    static {
        // Runs when this class is initialized, so Library is initialized before any native method
        // of this class can be called.
        Library.noOp();
    }

    private ShaderProgramCache programCache;
    /**
     * Snapshots of the model-view matrix taken by begin; this is a raw list, so end casts each
     * entry back to float[].
     */
    private LinkedList matrixStack = new LinkedList();
    /**
     * Alpha values saved by pause, stored boxed and cast back to Float by resume.
     */
    private LinkedList alphaStack = new LinkedList();
    @KeepFromShrinking
    private long nativePointer;

    @KeepFromShrinking
    private final native void nativeAndClipping(float x1, float y1, float x2, float y2);

    @KeepFromShrinking
    public final native void nativeClearClipping();

    @KeepFromShrinking
    private final native void nativeConcat(float[] matrix);

    @KeepFromShrinking
    private final native void nativeFinalize();

    @KeepFromShrinking
    public final native float nativeGetAlpha();

    @KeepFromShrinking
    private final native float[] nativeGetModelViewMatrix();

    @KeepFromShrinking
    private final native void nativeInitialize(ShaderProgramCache programCache, int width, int height);

    @KeepFromShrinking
    private final native void nativeOrClipping(float x1, float y1, float x2, float y2);

    @KeepFromShrinking
    public final native void nativeRenderColor(float[] color, float[] position);

    @KeepFromShrinking
    private final native void nativeRenderColorVertices(
        int count,
        float[] vertexPositionBuffer,
        int verticesPosition,
        int vertexStride,
        float[] normalsBuffer,
        int normalsPosition,
        int normalStride,
        float[] colorsBuffer,
        int colorsPosition,
        int colorStride,
        short[] indexBuffer,
        int indexPosition,
        int length,
        int primitive);

    @KeepFromShrinking
    private final native void nativeRenderImage(int cRef, int cTex, float[] matrix, boolean premultiplied, float[] position);

    @KeepFromShrinking
    private final native void nativeRenderImageVertices(
        int count,
        int vertexStride,
        float[] transform,
        boolean premultiplied,
        int mp,
        float[] vertexPositionBuffer,
        int verticesPosition,
        int vertexStride2,
        float[] texCoordBuffer,
        int texCoordPosition,
        int texCoordStride,
        float[] normalsBuffer,
        int normalsPosition,
        int normalStride,
        float[] colorsBuffer,
        int colorsPosition,
        int colorStride,
        short[] indexBuffer,
        int indexPosition,
        int length,
        int primitive);

    @KeepFromShrinking
    private final native void nativeRenderImageVertices(
        int programAttrs,
        int count,
        int vertexStride,
        float[] transform,
        int fp,
        float[] vertexPositionBuffer,
        int verticesPosition,
        int vertexStride2,
        float[] texCoordBuffer,
        int texCoordPosition,
        int texCoordStride,
        float[] normalsBuffer,
        int normalsPosition,
        int normalStride,
        float[] colorsBuffer,
        int colorsPosition,
        int colorStride,
        short[] indexBuffer,
        int indexPosition,
        int length,
        int primitive);

    @KeepFromShrinking
    public final native void nativeRestore();

    @KeepFromShrinking
    private final native void nativeRotate(float angle, float x, float y, float z);

    @KeepFromShrinking
    private final native void nativeScale(float x, float y, float z);

    @KeepFromShrinking
    private final native void nativeSetAlpha(float alpha);

    @KeepFromShrinking
    private final native void nativeSetClipping(float x1, float y1, float x2, float y2);

    @KeepFromShrinking
    public final native int nativeGetCullingType();

    @KeepFromShrinking
    private final native void nativeSetCullingType(int cullingType);

    @KeepFromShrinking
    private final native void nativeSetDepthCheck(boolean depthCheck);

    @KeepFromShrinking
    private final native void nativeSetModelViewMatrix(float[] matrix);

    @KeepFromShrinking
    public final native boolean nativeIsReverseClippingEnabled();

    @KeepFromShrinking
    private final native void nativeSetReverseClipping(boolean enabled);

    @KeepFromShrinking
    public final native boolean nativeIsDepthCheckEnabled();

    @KeepFromShrinking
    private final native void nativeTranslate(float x, float y, float z);

    /**
     * Native setup runs in the constructor. If the native code cannot be linked, the error
     * propagates, and RenderingContextFactory catches it to fall back to GlRenderer.
     */
    public GLRenderingContextJni(ShaderProgramCache programCache, int width, int height) {
        this.programCache = programCache;
        nativeInitialize(programCache, width, height);
    }

    /**
     * Packs the rectangle as start x, start y, end x, end y, together with the texture-coordinate
     * matrix; renderImage and drawCachedLayer both draw through this method.
     */
    private void drawTexturedQuad(int target, int textureId, Matrix3 matrix, boolean premultiplied, Segment bounds) {
        Vector2 p1 = bounds.getStart();
        Point2 p2 = bounds.getEnd();
        nativeRenderImage(
            target,
            textureId,
            matrix.toArray(),
            premultiplied,
            new float[] { p1.getX(), p1.getY(), p2.getX(), p2.getY() });
    }

    @Override
    public void finalize() throws Throwable {
        nativeFinalize();
        super.finalize();
    }

    @Override
    public boolean isDepthCheckSupported() {
        return true;
    }

    @Override
    public boolean isClipInverted() {
        return nativeIsReverseClippingEnabled();
    }

    @Override
    public float getOpacity() {
        return nativeGetAlpha();
    }

    @Override
    public void pause() {
        // Pushes the current alpha. resume pops it, and a resume with nothing saved leaves alpha
        // unchanged.
        alphaStack.addLast(nativeGetAlpha());
    }

    @Override
    public void resume() {
        if (!alphaStack.isEmpty()) {
            nativeSetAlpha((Float)alphaStack.removeLast());
        }
    }

    @Override
    public void translate(float x, float y, float z) {
        nativeTranslate(x, y, z);
    }

    @Override
    public void begin() {
        // Saves the model-view matrix that end restores; an end without a matching begin does
        // nothing.
        matrixStack.addLast(nativeGetModelViewMatrix());
    }

    @Override
    public void renderDeferred(SurfaceTextureHolder surfaceTexture, int width, int height, AnimationConsumer action) {
        // The surface texture is sized first. RestoringRenderTask then runs the action once the
        // surface is ready and restores this context afterwards.
        surfaceTexture.update(programCache.context, width, height);
        surfaceTexture.draw(new RestoringRenderTask(this, action, programCache, width, height));
    }

    @Override
    public void renderImage(FrameBuffer frameBuffer, Segment bounds) {
        // Framebuffer contents are drawn with the identity texture matrix, so texture coordinates
        // are used unchanged.
        drawTexturedQuad(frameBuffer.getTarget(), frameBuffer.getTextureId(), Matrix3.IDENTITY, frameBuffer.isPremultiplied(), bounds);
    }

    @Override
    public void renderToFramebuffer(FrameBuffer frameBuffer, int width, int height, AnimationConsumer action) {
        frameBuffer.prepare(programCache.context, width, height);
        try {
            int[] buffer = new int[] { 0 };
            // Records the framebuffer bound now (0 for the default one) so it can be bound again
            // after the action.
            GLES20.glGetIntegerv(
                GLES20.GL_FRAMEBUFFER_BINDING,
                buffer,
                0);
            GLES20.glBindFramebuffer(
                GLES20.GL_FRAMEBUFFER,
                frameBuffer.getFramebufferId());
            try {
                // The action gets its own context of the framebuffer's size, so its transforms and
                // clips do not change this context's state.
                action.accept(new GLRenderingContextJni(programCache, width, height));
            } finally {
                // rebind the framebuffer that was bound before
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, buffer[0]);
            }
        } finally {
            // Runs after the previous framebuffer is rebound, even if the binding or the action
            // throws.
            nativeRestore();
        }
    }

    @Override
    public void setOpacity(float alpha) {
        nativeSetAlpha(alpha);
    }

    @Override
    public void renderImageVertices(ProgramLinker program, int vertexCount, int vertexStride, Matrix3 matrix, int mp, float[] vertexPositionBuffer, int verticesPosition, float[] txBuffer, int txPosition, int txStride, float[] normalsBuffer, int normalsPosition, int normalStride, float[] colorsBuffer, int colorsPosition, int colorStride, short[] indexBuffer, int length, DrawMode primitive) {
        // The program is linked on the shared context first, so the program id passed to native
        // code is valid.
        program.link(programCache.context);
        nativeRenderImageVertices(
            program.getId(),
            vertexCount,
            vertexStride,
            matrix.toArray(),
            mp,
            vertexPositionBuffer,
            0,
            verticesPosition,
            txBuffer,
            txPosition,
            txStride,
            normalsBuffer,
            normalsPosition,
            normalStride,
            colorsBuffer,
            colorsPosition,
            colorStride,
            indexBuffer,
            0,
            length,
            primitive.glMode);
    }

    @Override
    public void renderColorVertices(int vertexCount, float[] vertexPositionBuffer, float[] normalsBuffer, float[] colorsBuffer, short[] indexBuffer, int length, DrawMode primitive) {
        // All three buffers are read with one layout of 10 values per vertex: position at offset
        // 0, normal at 3 and colour at 6, so vertex 2's colour starts at index 26.
        nativeRenderColorVertices(
            vertexCount,
            vertexPositionBuffer,
            0,
            10,
            normalsBuffer,
            3,
            10,
            colorsBuffer,
            6,
            10,
            indexBuffer,
            0,
            length,
            primitive.glMode);
    }

    @Override
    public void drawToCanvas(Color2 color, Segment bounds) {
        Vector2 start = bounds.getStart();
        Point2 end = bounds.getEnd();
        // Fills the rectangle with a single colour, passed as red, green, blue, alpha.
        nativeRenderColor(
            new float[] { color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha() },
            new float[] { start.getX(), start.getY(), end.getX(), end.getY() });
    }

    @Override
    public void drawCachedLayer(BitmapTexture texture, Segment bounds) {
        // Uploads the bitmap on the shared context before its texture id and transform are read.
        texture.upload(programCache.context);
        drawTexturedQuad(
            texture.getTarget(),
            texture.getTextureId(),
            texture.getTransform(),
            texture.isPremultiplied(),
            bounds);
    }

    @Override
    public void setBounds(Segment bounds) {
        Vector2 a = bounds.getStart();
        Point2 b = bounds.getEnd();
        // Goes to the native And clip call, while updateBounds goes to the Set call and refresh
        // clears the clip.
        nativeAndClipping(a.getX(), a.getY(), b.getX(), b.getY());
    }

    @Override
    public void updateBounds(Segment bounds) {
        Vector2 a = bounds.getStart();
        Point2 b = bounds.getEnd();
        nativeSetClipping(a.getX(), a.getY(), b.getX(), b.getY());
    }

    @Override
    public void refresh() {
        nativeClearClipping();
    }

    @Override
    public void setTransform(Matrix4 matrix) {
        // The matrix is passed to nativeConcat; only end sets the matrix outright, through
        // nativeSetModelViewMatrix.
        nativeConcat(matrix.toArray());
    }

    @Override
    public void setCullingType(CullingType cullingType) {
        // Sends the enum's integer code, from 0 to 3, to native code.
        nativeSetCullingType(cullingType.value);
    }

    @Override
    public void setClipInverted(boolean inverted) {
        nativeSetReverseClipping(inverted);
    }

    @Override
    public void end() {
        if (!matrixStack.isEmpty()) {
            nativeSetModelViewMatrix((float[])matrixStack.removeLast());
        }
    }

    @Override
    public ShaderProgramCache getProgramCache() {
        return programCache;
    }
}
