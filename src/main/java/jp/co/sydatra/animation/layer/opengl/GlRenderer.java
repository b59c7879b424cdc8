/*
 * Draws animation layers with OpenGL ES 2.0 using a perspective camera in which one unit on the z
 * = 0 plane covers one viewport pixel. It keeps a stack of model-view matrices, a stack of
 * opacities and a stencil-based clip whose nesting level is stencilDepth. Each draw packs the
 * caller's vertex data into an interleaved float buffer, takes a program from the shared
 * ShaderProgramCache, uploads the matrices and draws. Offscreen passes run a new renderer on their
 * target and then call restoreGlState, because GL state is global and the nested renderer has
 * changed it.
 */
package jp.co.sydatra.animation.layer.opengl;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.LinkedList;

import jp.co.sydatra.gl.BufferAllocator;
import jp.co.sydatra.gl.texture.BitmapTexture;
import jp.co.sydatra.gl.texture.FrameBuffer;
import jp.co.sydatra.gl.texture.ProgramLinker;
import jp.co.sydatra.gl.texture.SurfaceTextureHolder;
import jp.co.sydatra.animation.geometry.Color2;
import jp.co.sydatra.animation.geometry.Matrix3;
import jp.co.sydatra.animation.geometry.Matrix4;
import jp.co.sydatra.animation.geometry.MutableMatrix4;
import jp.co.sydatra.animation.geometry.Point2;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.animation.layer.AnimationConsumer;
import jp.co.sydatra.animation.math.Matrix3Ops;

public final class GlRenderer implements RenderingContext {
    private ShaderProgramCache shaderPrograms;
    /**
     * Saved model-view matrices: begin pushes the current one and end pops it back, so the list
     * holds only MutableMatrix4 values.
     */
    private LinkedList matrixStack;
    private MutableMatrix4 modelViewMatrix;
    private MutableMatrix4 projectionMatrix;
    /**
     * Saved opacities as boxed Float values; pause pushes and resume pops.
     */
    private LinkedList opacityStack;
    /**
     * Multiplies the vertex alpha in renderColorVertices and renderImageVertices; 1 leaves alpha
     * unchanged.
     */
    private float opacity;
    /**
     * Stencil value a pixel must reach to be inside the current clip; 0 means no clip, and each
     * setBounds adds one nested level.
     */
    private int stencilDepth;
    /**
     * When true the stencil test passes outside the clip (GL_GREATER) instead of inside it
     * (GL_LEQUAL).
     */
    private boolean stencilInverted;
    private boolean depthTestEnabled;
    /**
     * Eye-space origin, uploaded as uEyePosition to programs that declare that uniform.
     */
    private float[] eyePosition;
    /**
     * Kept so restoreGlState can reapply face culling after a nested pass has changed it.
     */
    private CullingType cullMode;
    private int viewportWidth;
    private int viewportHeight;

    /**
     * Sets up the camera and GL state for a screenWidth × screenHeight target, then clears the
     * color, depth and stencil buffers of whichever framebuffer is bound at that moment;
     * renderToFramebuffer relies on this to clear its target.
     */
    public GlRenderer(ShaderProgramCache programs, int screenWidth, int screenHeight) {
        matrixStack = new LinkedList();
        opacityStack = new LinkedList();
        opacity = 1;
        stencilDepth = 0;
        stencilInverted = false;
        cullMode = CullingType.None;
        shaderPrograms = programs;
        viewportWidth = screenWidth;
        viewportHeight = screenHeight;

        float width = screenWidth;
        float height = screenHeight;
        // Example for 1080 × 1920: cameraDistance is 3840, frustumNear 1920, frustumFar 5760, and
        // the near plane is 540 × 960.
        float cameraDistance = Math.max(width, height) * 2.0f;

        eyePosition = new float[]{0.0f, 0.0f, 0.0f};

        // Perspective frustum whose near plane shows the viewport at half size
        float frustumNear = cameraDistance / 2.0f;
        float frustumFar = frustumNear + cameraDistance;
        // Frustum width grows in proportion to distance, so at cameraDistance (twice the near
        // distance) the frustum is exactly width × height, which gives one unit per pixel on z =
        // 0.
        float nearWidth = width * frustumNear / cameraDistance;
        float nearHeight = height * frustumNear / cameraDistance;

        float frustumLeft = -nearWidth / 2.0f;
        float frustumRight = nearWidth / 2.0f;
        float widthSpan = frustumRight - frustumLeft;

        float frustumBottom = -nearHeight / 2.0f;
        float frustumTop = nearHeight / 2.0f;
        float heightSpan = frustumTop - frustumBottom;

        // depthSpan is negative (near minus far), which gives the depth terms of the usual frustum
        // matrix their signs.
        float depthSpan = frustumNear - frustumFar;

        // Column-major, as glUniformMatrix4fv expects when transpose is false; the -1 in the third
        // column copies -z into w for the perspective divide.
        projectionMatrix = new MutableMatrix4(new float[]{
                2.0f * frustumNear / widthSpan, 0, 0, 0,
                0, 2.0f * frustumNear / heightSpan, 0, 0,
                (frustumRight + frustumLeft) / widthSpan, (frustumTop + frustumBottom) / heightSpan, (frustumNear + frustumFar) / depthSpan, -1,
                0, 0, 2.0f * frustumNear * frustumFar / depthSpan, 0
        });
        modelViewMatrix = new MutableMatrix4();
        // Pushing the scene back by cameraDistance puts z = 0 where the frustum is exactly
        // viewport-sized; mirroring y makes positive y point down the screen.
        modelViewMatrix.translate(0, 0, -cameraDistance);
        modelViewMatrix.scale(1, -1);

        matrixStack.clear();
        opacityStack.clear();
        stencilDepth = 0;

        // Must come before glClear: it sets the viewport, the clear values (transparent black,
        // depth 1, stencil 0) and opens the color, depth and stencil write masks so the clear
        // reaches every buffer.
        restoreGlState();

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);
    }

    /**
     * The end of bounds is read as width and height, not as a second corner: start (10, 20) with
     * end (100, 50) covers x 10 to 110 and y 20 to 70.
     */
    private void drawTexturedQuad(int textureTarget, int textureId, Matrix3 transform, boolean premultipliedAlpha, Segment bounds) {
        Vector2 start = bounds.getStart();
        Point2 end = bounds.getEnd();
        float x = start.getX();
        float y = start.getY();
        float width = end.getX();
        float height = end.getY();

        // Per vertex: position (3), normal (3), texture coordinate (2), color (4)
        float[] vertices = new float[]{
                x, y, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
                x, y + height, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f,
                x + width, y, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
                x + width, y + height, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f
        };
        // Strip order 0, 1, 2, 3 gives two triangles covering the quad; v is 1 on the y edge and 0
        // on the y + height edge, so the texture is flipped vertically, and every vertex is white
        // with alpha 1.
        short[] indices = new short[]{0, 1, 2, 3};
        // The flag picks the shader that matches how the texture stores its alpha.
        ProgramLinker quadProgram = shaderPrograms.getProgram(premultipliedAlpha ? "premultipliedTextureShaderProgram" : "straightTextureShaderProgram");
        // All four attribute sources are the same array of 12 floats per vertex, read at offsets
        // 0, 3, 6 and 8.
        renderImageVertices(quadProgram, textureTarget, textureId, transform, 4, vertices, 12, vertices, 3, 12, vertices, 6, 12, vertices, 8, 12, indices, 4, DrawMode.TriangleStrip);
    }

    /**
     * Draws a position-only rectangle, sized the same way as in drawTexturedQuad; only setBounds
     * and updateBounds call it, both with color and depth writes turned off, so it changes nothing
     * but the stencil buffer.
     */
    private void fillRect(Segment bounds) {
        Vector2 start = bounds.getStart();
        float x = start.getX();
        float y = start.getY();
        Point2 end = bounds.getEnd();
        float width = end.getX();
        float height = end.getY();

        float[] vertices = new float[]{
                x, y, 0.0f,
                x, y + height, 0.0f,
                x + width, y, 0.0f,
                x + width, y + height, 0.0f
        };
        FloatBuffer vertexBuffer = BufferAllocator.allocateFloats(12).put(vertices);
        ShortBuffer indexBuffer = BufferAllocator.allocateShorts(4).put(new short[]{0, 1, 2, 3});
        ProgramLinker program = shaderPrograms.getProgram("genericShaderProgram");
        float[] eyeCoords = eyePosition;
        float[] projection = projectionMatrix.toArray();
        float[] modelView = modelViewMatrix.toArray();
        int programId = program.getId();

        GLES20.glUseProgram(programId);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(programId, "uProjectionMatrix"), 1, false, projection, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(programId, "uModelViewMatrix"), 1, false, modelView, 0);
        int eyePositionLocation = GLES20.glGetUniformLocation(programId, "uEyePosition");
        // glGetUniformLocation returns -1 when the program has no such active uniform, so this
        // uniform is set only when present.
        if (eyePositionLocation >= 0) {
            GLES20.glUniform3fv(eyePositionLocation, 1, eyeCoords, 0);
        }
        // Normals need the inverse transpose of the model view's upper-left 3 × 3 to stay
        // perpendicular under non-uniform scaling; it is computed only when the shader declares
        // it.
        int normalMatrixLocation = GLES20.glGetUniformLocation(programId, "uInverseTransposeModelViewMatrix");
        if (normalMatrixLocation >= 0) {
            float[] normalMatrix = new float[9];
            Matrix3Ops.from4x4(normalMatrix, modelView);
            Matrix3Ops.invert(normalMatrix);
            Matrix3Ops.transposeInPlace(normalMatrix);
            GLES20.glUniformMatrix3fv(normalMatrixLocation, 1, false, normalMatrix, 0);
        }
        int positionLocation = GLES20.glGetAttribLocation(programId, "aPosition");
        GLES20.glEnableVertexAttribArray(positionLocation);

        ((Buffer) vertexBuffer).position(0);
        // Stride 12 bytes is three floats; the buffer is rewound first because the pointer starts
        // at the buffer's current position, which put left at the end.
        GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 12, vertexBuffer);
        ((Buffer) indexBuffer).position(0);
        // After the rewind, remaining() is the four indices written above.
        GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, indexBuffer.remaining(), GLES20.GL_UNSIGNED_SHORT, indexBuffer);

        GLES20.glUseProgram(0);
    }

    @Override
    public final void begin() {
        // Work continues on a copy, so translate and setTransform change only the copy, and end
        // restores the untouched original.
        matrixStack.addLast(modelViewMatrix);
        modelViewMatrix = new MutableMatrix4(modelViewMatrix);
    }

    @Override
    public final void setOpacity(float value) {
        opacity = value;
    }

    @Override
    public final void translate(float x, float y, float z) {
        modelViewMatrix.translate(x, y, z);
    }

    /**
     * Each source array is read with a fixed stride of 10 floats, with positions at 0, normals at
     * 3 and colors at 6, whatever arrays are passed. Callers therefore hand in one interleaved
     * array three times, as drawToCanvas does, and each array needs vertexCount × 10 floats.
     */
    @Override
    public final void renderColorVertices(int vertexCount, float[] vectorData, float[] normalData, float[] colorData, short[] indexData, int indexCount, DrawMode drawMode) {
        // Interleaved per vertex: position (3), normal (3), color (4)
        FloatBuffer interleavedBuffer = BufferAllocator.allocateFloats(vertexCount * 10);
        int vertexIndex = 0;
        int vectorOffset = 0;
        int normalOffset = 3;
        int colorOffset = 6;
        while (vertexIndex < vertexCount) {
            interleavedBuffer.put(vectorData, vectorOffset, 3);
            interleavedBuffer.put(normalData, normalOffset, 3);
            interleavedBuffer.put(colorData, colorOffset, 3);
            // Only alpha is scaled: alpha 0.8 at opacity 0.5 becomes 0.4.
            interleavedBuffer.put(colorData[colorOffset + 3] * opacity);
            vertexIndex++;
            vectorOffset += 10;
            normalOffset += 10;
            colorOffset += 10;
        }
        ShortBuffer indexBuffer = BufferAllocator.allocateShorts(indexCount);
        indexBuffer.put(indexData, 0, indexCount);
        GLES20.glEnable(GLES20.GL_BLEND);
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA is the premultiplied-alpha blend.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        ProgramLinker colorProgram = shaderPrograms.getProgram("colorShaderProgram");
        float[] eyeCoords = eyePosition;
        float[] projection = projectionMatrix.toArray();
        float[] modelView = modelViewMatrix.toArray();
        int programId = colorProgram.getId();

        GLES20.glUseProgram(programId);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(programId, "uProjectionMatrix"), 1, false, projection, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(programId, "uModelViewMatrix"), 1, false, modelView, 0);
        int eyePositionLocation = GLES20.glGetUniformLocation(programId, "uEyePosition");
        if (eyePositionLocation >= 0) {
            GLES20.glUniform3fv(eyePositionLocation, 1, eyeCoords, 0);
        }
        int normalMatrixLocation = GLES20.glGetUniformLocation(programId, "uInverseTransposeModelViewMatrix");
        if (normalMatrixLocation >= 0) {
            float[] normalMatrix = new float[9];
            Matrix3Ops.from4x4(normalMatrix, modelView);
            Matrix3Ops.invert(normalMatrix);
            Matrix3Ops.transposeInPlace(normalMatrix);
            GLES20.glUniformMatrix3fv(normalMatrixLocation, 1, false, normalMatrix, 0);
        }
        int positionLocation = GLES20.glGetAttribLocation(programId, "aPosition");
        // aPosition and aColor are always enabled, aNormal only when the program declares it.
        GLES20.glEnableVertexAttribArray(positionLocation);
        int normalLocation = GLES20.glGetAttribLocation(programId, "aNormal");
        if (normalLocation >= 0) {
            GLES20.glEnableVertexAttribArray(normalLocation);
        }
        int colorLocation = GLES20.glGetAttribLocation(programId, "aColor");
        GLES20.glEnableVertexAttribArray(colorLocation);

        ((Buffer) interleavedBuffer).position(0);
        // Stride 40 bytes is 10 floats; position(3) and position(6) move the same buffer to the
        // normal and color fields, because the pointer starts at the buffer's current position.
        GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 40, interleavedBuffer);
        if (normalLocation >= 0) {
            ((Buffer) interleavedBuffer).position(3);
            GLES20.glVertexAttribPointer(normalLocation, 3, GLES20.GL_FLOAT, false, 40, interleavedBuffer);
        }
        ((Buffer) interleavedBuffer).position(6);
        GLES20.glVertexAttribPointer(colorLocation, 4, GLES20.GL_FLOAT, false, 40, interleavedBuffer);
        ((Buffer) indexBuffer).position(0);
        // Draws indexCount indices in the caller's mode.
        GLES20.glDrawElements(drawMode.glMode, indexBuffer.remaining(), GLES20.GL_UNSIGNED_SHORT, indexBuffer);

        GLES20.glUseProgram(0);
    }

    /**
     * Unlike renderColorVertices, each source has its own start offset and stride, with positions
     * starting at 0, so an array in any layout can feed all four. drawTexturedQuad, for example,
     * passes stride 12 with offsets 0, 3, 6 and 8.
     */
    @Override
    public final void renderImageVertices(ProgramLinker program, int textureTarget, int textureId, Matrix3 textureTransform, int vertexCount, float[] vectorData, int vectorStride, float[] normalData, int normalOffset, int normalStride, float[] uvData, int uvOffset, int uvStride, float[] colorData, int colorOffset, int colorStride, short[] indexData, int indexCount, DrawMode drawMode) {
        // Interleaved per vertex: position (3), normal (3), texture coordinate (2), color (4)
        FloatBuffer interleavedBuffer = BufferAllocator.allocateFloats(vertexCount * 12);
        int vertexIndex = 0;
        int vectorOffset = 0;
        while (vertexIndex < vertexCount) {
            interleavedBuffer.put(vectorData, vectorOffset, 3);
            interleavedBuffer.put(normalData, normalOffset, 3);
            interleavedBuffer.put(uvData, uvOffset, 2);
            interleavedBuffer.put(colorData, colorOffset, 3);
            // Opacity scales the alpha only, as in renderColorVertices.
            interleavedBuffer.put(colorData[colorOffset + 3] * opacity);
            vertexIndex++;
            vectorOffset += vectorStride;
            normalOffset += normalStride;
            uvOffset += uvStride;
            colorOffset += colorStride;
        }
        ShortBuffer indexBuffer = BufferAllocator.allocateShorts(indexCount);
        indexBuffer.put(indexData, 0, indexCount);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Unit 0 matches the uTexture value 0 set below; linear filtering and edge clamping are
        // applied again on every draw.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureId);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        program.link(shaderPrograms.context);
        float[] textureMatrix = textureTransform.toArray();
        float[] eyeCoords = eyePosition;
        float[] projection = projectionMatrix.toArray();
        float[] modelView = modelViewMatrix.toArray();
        int programId = program.getId();

        GLES20.glUseProgram(programId);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(programId, "uProjectionMatrix"), 1, false, projection, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(programId, "uModelViewMatrix"), 1, false, modelView, 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "uTexture"), 0);
        GLES20.glUniformMatrix3fv(GLES20.glGetUniformLocation(programId, "uTextureCoordsMatrix"), 1, false, textureMatrix, 0);
        int eyePositionLocation = GLES20.glGetUniformLocation(programId, "uEyePosition");
        if (eyePositionLocation >= 0) {
            GLES20.glUniform3fv(eyePositionLocation, 1, eyeCoords, 0);
        }
        int normalMatrixLocation = GLES20.glGetUniformLocation(programId, "uInverseTransposeModelViewMatrix");
        if (normalMatrixLocation >= 0) {
            float[] normalMatrix = new float[9];
            Matrix3Ops.from4x4(normalMatrix, modelView);
            Matrix3Ops.invert(normalMatrix);
            Matrix3Ops.transposeInPlace(normalMatrix);
            GLES20.glUniformMatrix3fv(normalMatrixLocation, 1, false, normalMatrix, 0);
        }
        int positionLocation = GLES20.glGetAttribLocation(programId, "aPosition");
        GLES20.glEnableVertexAttribArray(positionLocation);
        int normalLocation = GLES20.glGetAttribLocation(programId, "aNormal");
        if (normalLocation >= 0) {
            GLES20.glEnableVertexAttribArray(normalLocation);
        }
        int textureCoordLocation = GLES20.glGetAttribLocation(programId, "aTextureCoord");
        // aTextureCoord is always enabled, aColor only when the program declares it.
        GLES20.glEnableVertexAttribArray(textureCoordLocation);
        int colorLocation = GLES20.glGetAttribLocation(programId, "aColor");
        if (colorLocation >= 0) {
            GLES20.glEnableVertexAttribArray(colorLocation);
        }

        ((Buffer) interleavedBuffer).position(0);
        // Stride 48 bytes is 12 floats; offsets 3, 6 and 8 select the normal, texture coordinate
        // and color.
        GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 48, interleavedBuffer);
        if (normalLocation >= 0) {
            ((Buffer) interleavedBuffer).position(3);
            GLES20.glVertexAttribPointer(normalLocation, 3, GLES20.GL_FLOAT, false, 48, interleavedBuffer);
        }
        ((Buffer) interleavedBuffer).position(6);
        GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT, false, 48, interleavedBuffer);
        if (colorLocation >= 0) {
            ((Buffer) interleavedBuffer).position(8);
            GLES20.glVertexAttribPointer(colorLocation, 4, GLES20.GL_FLOAT, false, 48, interleavedBuffer);
        }
        ((Buffer) indexBuffer).position(0);
        GLES20.glDrawElements(drawMode.glMode, indexBuffer.remaining(), GLES20.GL_UNSIGNED_SHORT, indexBuffer);

        GLES20.glUseProgram(0);
        // Leaves no texture bound on unit 0 for later draws.
        GLES20.glBindTexture(textureTarget, 0);
    }

    @Override
    public final void renderToFramebuffer(FrameBuffer target, int width, int height, AnimationConsumer layer) {
        // The layer is drawn by a new GlRenderer whose constructor sets a width × height viewport
        // and clears the target, with its own matrices, opacity and clip level. The previous
        // binding is read first so it can be rebound even if the layer throws, and restoreGlState
        // then restores this renderer's viewport, stencil and cull state.
        target.prepare(shaderPrograms.context, width, height);
        try {
            int[] previousFramebuffer = new int[1];
            GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previousFramebuffer, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target.getFramebufferId());
            try {
                layer.accept(new GlRenderer(shaderPrograms, width, height));
            } finally {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previousFramebuffer[0]);
            }
        } finally {
            restoreGlState();
        }
    }

    @Override
    public final void renderImage(FrameBuffer framebuffer, Segment area) {
        // Framebuffer textures are drawn with no texture-coordinate transform.
        drawTexturedQuad(framebuffer.getTarget(), framebuffer.getTextureId(), Matrix3.IDENTITY, framebuffer.isPremultiplied(), area);
    }

    @Override
    public final void drawCachedLayer(BitmapTexture texture, Segment area) {
        // Uploading first means the texture id refers to GL data when the quad is drawn.
        texture.upload(shaderPrograms.context);
        drawTexturedQuad(texture.getTarget(), texture.getTextureId(), texture.getTransform(), texture.isPremultiplied(), area);
    }

    @Override
    public final void renderDeferred(SurfaceTextureHolder texture, int width, int height, AnimationConsumer layer) {
        texture.update(shaderPrograms.context, width, height);
        // The callback draws the layer into a fresh renderer once the surface is ready and then
        // restores this renderer's GL state.
        texture.draw(new RenderPassCallback(this, layer, shaderPrograms, width, height));
    }

    /**
     * Fills the area with one color using 10 floats per vertex in the layout renderColorVertices
     * expects, with normal (0, 0, 1); opacity then scales the alpha.
     */
    @Override
    public final void drawToCanvas(Color2 color, Segment area) {
        Vector2 start = area.getStart();
        float x = start.getX();
        float y = start.getY();
        Point2 end = area.getEnd();
        float width = end.getX();
        float height = end.getY();
        float red = color.getRed();
        float green = color.getGreen();
        float blue = color.getBlue();
        float alpha = color.getAlpha();

        float[] vertices = new float[]{
                x, y, 0.0f, 0.0f, 0.0f, 1.0f, red, green, blue, alpha,
                x, y + height, 0.0f, 0.0f, 0.0f, 1.0f, red, green, blue, alpha,
                x + width, y, 0.0f, 0.0f, 0.0f, 1.0f, red, green, blue, alpha,
                x + width, y + height, 0.0f, 0.0f, 0.0f, 1.0f, red, green, blue, alpha
        };
        renderColorVertices(4, vertices, vertices, vertices, new short[]{0, 1, 2, 3}, 4, DrawMode.TriangleStrip);
    }

    /**
     * Adds a nested clip: afterwards only pixels inside both the previous clip and bounds pass,
     * or, when inverted, only pixels outside that region.
     */
    @Override
    public final void setBounds(Segment bounds) {
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_STENCIL_TEST);

        // Raise the stencil value inside the clip area by one more level
        GLES20.glStencilFunc(GLES20.GL_GREATER, stencilDepth, 0xFFFFFFFF);
        // GL_GREATER passes where the stored value is below stencilDepth, and the first op applies
        // on failure, so only pixels already at or above the current level are raised. With depth
        // test off, a pass uses the third op, KEEP. Example at level 1: pixels at 1 inside bounds
        // become 2, while pixels at 0 stay 0.
        GLES20.glStencilOp(GLES20.GL_INCR, GLES20.GL_KEEP, GLES20.GL_KEEP);
        // With color and depth writes off, the rectangle touches only the stencil.
        GLES20.glColorMask(false, false, false, false);
        GLES20.glDepthMask(false);

        fillRect(bounds);

        stencilDepth++;
        if (depthTestEnabled) {
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        } else {
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        }

        // GL_LEQUAL passes where stencilDepth is at most the stored value, meaning inside every
        // nested clip; GL_GREATER passes outside.
        GLES20.glStencilFunc(stencilInverted ? GLES20.GL_GREATER : GLES20.GL_LEQUAL, stencilDepth, 0xFFFFFFFF);
        GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
        GLES20.glColorMask(true, true, true, true);
        GLES20.glDepthMask(true);
    }

    @Override
    public final void setTransform(Matrix4 transform) {
        // The transform stays in the current model view until end pops back to the matrix saved by
        // begin.
        float[] matrix = transform.toArray();
        modelViewMatrix.multiplyValues(matrix);
    }

    @Override
    public final void setCullingType(CullingType cullingType) {
        // Stored for restoreGlState. Both makes GL discard all polygons, while points and lines
        // still draw.
        cullMode = cullingType;
        switch (cullMode) {
            case None:
                GLES20.glDisable(GLES20.GL_CULL_FACE);
                break;
            case Front:
                GLES20.glEnable(GLES20.GL_CULL_FACE);
                GLES20.glCullFace(GLES20.GL_FRONT);
                break;
            case Back:
                GLES20.glEnable(GLES20.GL_CULL_FACE);
                GLES20.glCullFace(GLES20.GL_BACK);
                break;
            case Both:
                GLES20.glEnable(GLES20.GL_CULL_FACE);
                GLES20.glCullFace(GLES20.GL_FRONT_AND_BACK);
                break;
        }
    }

    @Override
    public final void setClipInverted(boolean inverted) {
        stencilInverted = inverted;
        // The stencil test stays on while there is a clip level or inversion, with the compare
        // function switched to match.
        if (stencilInverted || stencilDepth > 0) {
            GLES20.glEnable(GLES20.GL_STENCIL_TEST);
            GLES20.glStencilFunc(stencilInverted ? GLES20.GL_GREATER : GLES20.GL_LEQUAL, stencilDepth, 0xFFFFFFFF);
        } else {
            GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        }
    }

    @Override
    public final void end() {
        // An end without a matching begin leaves the current matrix as it is.
        if (!matrixStack.isEmpty()) {
            modelViewMatrix = (MutableMatrix4) matrixStack.removeLast();
        }
    }

    /**
     * Replaces all clip levels with bounds alone: the stencil is cleared to 0, bounds is written
     * as 1, and drawing then passes where the value is at least 1.
     */
    @Override
    public final void updateBounds(Segment bounds) {
        stencilDepth = 1;
        GLES20.glClearStencil(0);
        // A full write mask lets the clear reach every stencil bit.
        GLES20.glStencilMask(0xFFFFFFFF);
        GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_STENCIL_TEST);

        // Reset the stencil and mark the clip area with the first level
        GLES20.glStencilFunc(GLES20.GL_ALWAYS, stencilDepth, 0xFFFFFFFF);
        // With GL_ALWAYS and REPLACE for every outcome, 1 is written wherever the rectangle
        // covers.
        GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
        GLES20.glColorMask(false, false, false, false);
        GLES20.glDepthMask(false);

        fillRect(bounds);

        if (depthTestEnabled) {
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        } else {
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        }

        GLES20.glStencilFunc(stencilInverted ? GLES20.GL_GREATER : GLES20.GL_LEQUAL, stencilDepth, 0xFFFFFFFF);
        GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
        GLES20.glColorMask(true, true, true, true);
        GLES20.glDepthMask(true);
    }

    /**
     * Returns the value last set by setOpacity or by resume.
     */
    @Override
    public final float getOpacity() {
        return opacity;
    }

    @Override
    public final void pause() {
        // Saves opacity without changing it; resume restores the most recently saved value.
        opacityStack.addLast(opacity);
    }

    @Override
    public final void resume() {
        // A resume without a pause keeps the current opacity.
        if (!opacityStack.isEmpty()) {
            opacity = (Float) opacityStack.removeLast();
        }
    }

    @Override
    public final void refresh() {
        // Drops the clip level to 0 without clearing the stencil buffer; unless inverted, the
        // stencil test is turned off and everything passes.
        stencilDepth = 0;
        if (stencilInverted || stencilDepth > 0) {
            GLES20.glEnable(GLES20.GL_STENCIL_TEST);
            GLES20.glStencilFunc(stencilInverted ? GLES20.GL_GREATER : GLES20.GL_LEQUAL, stencilDepth, 0xFFFFFFFF);
        } else {
            GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        }
    }

    @Override
    public final boolean isClipInverted() {
        return stencilInverted;
    }

    @Override
    public final boolean isDepthCheckSupported() {
        return false;
    }

    @Override
    public final ShaderProgramCache getProgramCache() {
        return shaderPrograms;
    }

    /**
     * Reapplies this renderer's GL state from its fields. The constructor calls it before its
     * first clear, and renderToFramebuffer and RenderPassCallback call it after a nested renderer
     * has changed the shared GL state.
     */
    final void restoreGlState() {
        GLES20.glViewport(0, 0, viewportWidth, viewportHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glColorMask(true, true, true, true);
        GLES20.glClearDepthf(1.0f);
        GLES20.glDepthMask(true);
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        if (depthTestEnabled) {
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        } else {
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        }
        GLES20.glClearStencil(0);
        GLES20.glStencilMask(0xFFFFFFFF);
        // Stencil state follows stencilDepth and stencilInverted as setBounds left them.
        if (stencilInverted || stencilDepth > 0) {
            GLES20.glEnable(GLES20.GL_STENCIL_TEST);
            GLES20.glStencilFunc(stencilInverted ? GLES20.GL_GREATER : GLES20.GL_LEQUAL, stencilDepth, 0xFFFFFFFF);
        } else {
            GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        }

        switch (cullMode) {
            case None:
                GLES20.glDisable(GLES20.GL_CULL_FACE);
                break;
            case Front:
                GLES20.glEnable(GLES20.GL_CULL_FACE);
                GLES20.glCullFace(GLES20.GL_FRONT);
                break;
            case Back:
                GLES20.glEnable(GLES20.GL_CULL_FACE);
                GLES20.glCullFace(GLES20.GL_BACK);
                break;
            case Both:
                GLES20.glEnable(GLES20.GL_CULL_FACE);
                GLES20.glCullFace(GLES20.GL_FRONT_AND_BACK);
                break;
        }
    }
}
