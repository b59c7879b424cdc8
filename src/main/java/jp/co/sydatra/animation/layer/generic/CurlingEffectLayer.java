/*
 * Draws a layer as a sheet curling back from one corner, keeping the radius, distance, angle, two
 * culling flags, a reverse flag and an optional constrainer as layer values that getAnimatedValue
 * reads per clock. drawTexture reads those values and lets the constrainer rewrite them. When the
 * context supports depth checks it hands everything to nativeRender; otherwise it builds meshes in
 * Java. The Java path cuts the layer rectangle and a nine-quad shadow frame along lines parallel
 * to the curl line, bends the pieces behind that line around a cylinder or folds them flat,
 * optionally mirrors them, and draws shadow then sheet once per unculled side. The setters change
 * values inside a layer transaction under the layer's lock, and distance and angle also add
 * implicit animations starting from their current values.
 */
package jp.co.sydatra.animation.layer.generic;

import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.geometry.Color2;
import jp.co.sydatra.animation.geometry.Matrix3;
import jp.co.sydatra.animation.geometry.Point2;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.animation.interpolator.AngleFloatEvaluator;
import jp.co.sydatra.animation.interpolator.FloatEvaluator;
import jp.co.sydatra.animation.layer.Animation2;
import jp.co.sydatra.animation.layer.LayerTransaction;
import jp.co.sydatra.animation.layer.opengl.CullingType;
import jp.co.sydatra.animation.layer.opengl.DrawMode;
import jp.co.sydatra.animation.layer.opengl.RenderingContext;
import jp.co.sydatra.animation.math.Vec3;
import jp.co.sydatra.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.gl.texture.ProgramLinker;
import jp.co.sydatra.gl.texture.TextureBinder;

/**
 * Every curl parameter lives under a "curlingEffectLayer." key rather than in a field, so
 * drawTexture can ask for its value at a given clock.
 */
public class CurlingEffectLayer extends CachedGlLayer {

    /**
     * Gives every key that drawTexture reads a starting value: zero for the three floats, false
     * for the three flags, and null for the constrainer, which drawTexture treats as absent.
     */
    public CurlingEffectLayer() {
        setValue("curlingEffectLayer.radius", 0f);
        setValue("curlingEffectLayer.distance", 0f);
        setValue("curlingEffectLayer.angle", 0f);
        setValue("curlingEffectLayer.frontCulling", false);
        setValue("curlingEffectLayer.backCulling", false);
        setValue("curlingEffectLayer.reverse", false);
        setValue("curlingEffectLayer.constrainer", null);
    }

    @Override
    protected boolean isGlEnabled(Clock clock) {
        // True only when the animated distance is positive or reverse is set; a distance of zero
        // or less with reverse off returns false.
        return (Float)getAnimatedValue(clock, "curlingEffectLayer.distance") > 0
                || (Boolean)getAnimatedValue(clock, "curlingEffectLayer.reverse");
    }

    @Override
    protected void drawTexture(Clock clock, RenderingContext context, int width, int height) {
        // The bounds segment holds the frame origin as its start and the width and height as its
        // end, as the later right = left + width shows.
        Segment frame = newAnimator(clock).getBounds();
        Vector2 origin = frame.getStart();
        Point2 size = frame.getEnd();
        float radius = (Float)getAnimatedValue(clock, "curlingEffectLayer.radius");
        float distance = (Float)getAnimatedValue(clock, "curlingEffectLayer.distance");
        float angle = (Float)getAnimatedValue(clock, "curlingEffectLayer.angle");
        boolean frontCulling = (Boolean)getAnimatedValue(clock, "curlingEffectLayer.frontCulling");
        boolean backCulling = (Boolean)getAnimatedValue(clock, "curlingEffectLayer.backCulling");
        boolean reverse = (Boolean)getAnimatedValue(clock, "curlingEffectLayer.reverse");
        ArrayConsumer constrainer = (ArrayConsumer)getAnimatedValue(clock, "curlingEffectLayer.constrainer");
        if(constrainer != null) {
            // The constrainer sees the values in this fixed order and may replace entries 0 to 5
            // in place. Entry 6 is the constrainer itself and is not read back. A replaced entry
            // that is not a Float or Boolean makes the casts below throw ClassCastException, and a
            // null entry throws NullPointerException when it is unboxed.
            Object[] values = {radius, distance, angle, frontCulling, backCulling, reverse, constrainer};
            constrainer.consume(values);
            radius = (Float)values[0];
            distance = (Float)values[1];
            angle = (Float)values[2];
            frontCulling = (Boolean)values[3];
            backCulling = (Boolean)values[4];
            reverse = (Boolean)values[5];
        }
        // The shadow texture and shader come from the context, and both rendering paths use them.
        TextureBinder shadowTexture = ShadowResource.getShadowTexture(context);
        ProgramLinker shadowShader = ShadowResource.getShadowShader(context);
        if(context.isDepthCheckSupported()) {
            // The frame is passed as x, y, width and height; nativeRender receives the values
            // after the constrainer has run, but not the constrainer itself.
            float[] rect = {origin.getX(), origin.getY(), size.getX(), size.getY()};
            nativeRender(
                    context,
                    context.getProgramCache().getProgram("frontShadingTextureShaderProgram", frontShadingProgram).getId(),
                    context.getProgramCache().getProgram("backShadingTextureShaderProgram", backShadingProgram).getId(),
                    width,
                    height,
                    shadowShader.getId(),
                    shadowTexture.getTarget(),
                    shadowTexture.getTextureId(),
                    radius, distance, angle, rect, frontCulling, backCulling, reverse);
        } else {
            float left = origin.getX();
            float top = origin.getY();
            float frameWidth = size.getX();
            float frameHeight = size.getY();
            float right = left + frameWidth;
            float bottom = top + frameHeight;
            float[] foot = {left, top, 0};
            // the corner the curl starts from and the x the result is mirrored at depend on the angle
            float mirrorX;
            // Example: angle 45 keeps the left-top corner as the foot and mirrors about the right
            // edge, while angle -120 moves the foot to right-bottom and mirrors about the left
            // edge. Angle -90 exactly takes the left-bottom case, and angle 90 exactly takes the
            // right-top case.
            if(angle < 0) {
                if(angle < -90) {
                    foot[0] = right;
                    foot[1] = bottom;
                    mirrorX = left;
                } else {
                    foot[0] = left;
                    foot[1] = bottom;
                    mirrorX = right;
                }
            } else if(angle < 90) {
                foot[0] = left;
                foot[1] = top;
                mirrorX = right;
            } else {
                foot[0] = right;
                foot[1] = top;
                mirrorX = left;
            }
            // The corners are listed in the order left-top, left-bottom, right-bottom, right-top,
            // three floats each with z 0, and buildCurl treats them as one quad.
            float[] edgePosition = {left, top, 0, left, bottom, 0, right, bottom, 0, right, top, 0};

            // vertex layout (stride 12): position 0-2, normal 3-5, texture coordinate 6-7, color 8-11
            float[] curlVertices = new float[1008];
            short[] curlIndices = new short[126];
            // buildCurl fills these as total floats written, total indices written, floats of the
            // flat piece and indices of the flat piece.
            int[] counts = {0, 0, 0, 0};
            // One cosine and sine pair is shared by every transform and restore below, so every
            // piece and the shadow frame use the same curl direction.
            float angleRadians = (float)Math.toRadians(angle);
            float cos = (float)Math.cos(angleRadians);
            float sin = (float)Math.sin(angleRadians);
            buildCurl(20, edgePosition, radius, foot, distance, cos, sin, curlVertices, 0, 4*3, curlIndices, 0, counts);
            // counts[0] counts floats, not vertices, hence the division by the stride.
            int curlVertexLength = counts[0]/(4*3);
            int curlIndexLength = counts[1];
            // Maps the frame onto u from 0 to 1 and v from 1 to 0. For a frame at (10,20) of size
            // 100x50, a vertex at (60,45) gets u 0.5 and v 0.5, and the top edge gets v 1. This
            // runs before bending, so each coordinate comes from the vertex's flat position.
            mapTextureCoords(curlVertexLength, curlVertices, 0, 4*3, frame, new Segment(0, 1, 1, -1));
            fillColor(curlVertexLength, curlVertices, 4*3, Color2.WHITE);
            // buildCurl writes the flat piece first, so counts[2] is the float offset where the
            // vertices that bendVertices moves begin.
            int frameVertexLength = counts[2]/(4*3);
            // Gives the flat piece the normal (0,0,1).
            setNormals(frameVertexLength, curlVertices, 0, 4*3);
            // Only the vertices after the flat piece are bent, and the offset passed is in floats.
            bendVertices(curlVertexLength-frameVertexLength, curlVertices, counts[2], 4*3, radius, foot, distance, cos, sin, reverse);
            if(reverse) {
                // The mirror runs after bending and flips positions, depth and normals about
                // mirrorX.
                mirrorVertices(curlVertexLength, curlVertices, 0, 4*3, mirrorX);
            }

            // shadow frame around the layer: x, y, z, u, v per point
            float[] sourcePosition = {
                    left-0.05f*frameWidth, top-0.05f*frameHeight, 0, 0f, 0f,
                    left-0.05f*frameWidth, top+0.05f*frameHeight, 0, 0f, 0.4f,
                    left-0.05f*frameWidth, top+0.95f*frameHeight, 0, 0f, 0.6f,
                    left-0.05f*frameWidth, top+1.05f*frameHeight, 0, 0f, 1f,
                    left+0.05f*frameWidth, top+1.05f*frameHeight, 0, 0.4f, 1f,
                    left+0.95f*frameWidth, top+1.05f*frameHeight, 0, 0.6f, 1f,
                    left+1.05f*frameWidth, top+1.05f*frameHeight, 0, 1f, 1f,
                    left+1.05f*frameWidth, top+0.95f*frameHeight, 0, 1f, 0.6f,
                    left+1.05f*frameWidth, top+0.05f*frameHeight, 0, 1f, 0.4f,
                    left+1.05f*frameWidth, top-0.05f*frameHeight, 0, 1f, 0f,
                    left+0.95f*frameWidth, top-0.05f*frameHeight, 0, 0.6f, 0f,
                    left+0.05f*frameWidth, top-0.05f*frameHeight, 0, 0.4f, 0f,
                    left+0.05f*frameWidth, top+0.05f*frameHeight, 0, 0.4f, 0.4f,
                    left+0.05f*frameWidth, top+0.95f*frameHeight, 0, 0.4f, 0.6f,
                    left+0.95f*frameWidth, top+0.95f*frameHeight, 0, 0.6f, 0.6f,
                    left+0.95f*frameWidth, top+0.05f*frameHeight, 0, 0.6f, 0.4f
            };
            // The sixteen points form a 4x4 grid at -5%, 5%, 95% and 105% of the width and height,
            // with u and v at 0, 0.4, 0.6 and 1. Each row here is one quad as four point numbers
            // around it, in the same turning order as edgePosition. The third point is always
            // opposite the first, which the texture mapping below relies on.
            int[] block = {
                    0,1,12,11,
                    1,2,13,12,
                    2,3,4,13,
                    13,4,5,14,
                    14,5,6,7,
                    15,14,7,8,
                    10,15,8,9,
                    11,12,15,10,
                    12,13,14,15
            };
            // Each of these arrays is nine times the size of the curl arrays (9072 = 9 x 1008,
            // 1134 = 9 x 126), which gives every quad a curl-sized slot.
            float[] quadVertices = new float[9072];
            short[] quadIndices = new short[1134];
            // quadVertexOffset counts vertices and quadIndexOffset counts shorts; both grow by
            // what each quad writes.
            int quadVertexOffset = 0;
            int quadIndexOffset = 0;
            for(int i=0; i<9; i++) {
                // Takes only the x, y and z of the quad's four points, in block order, dropping u
                // and v.
                float[] extended = {
                        sourcePosition[block[i*4+0]*5+0], sourcePosition[block[i*4+0]*5+1], sourcePosition[block[i*4+0]*5+2],
                        sourcePosition[block[i*4+1]*5+0], sourcePosition[block[i*4+1]*5+1], sourcePosition[block[i*4+1]*5+2],
                        sourcePosition[block[i*4+2]*5+0], sourcePosition[block[i*4+2]*5+1], sourcePosition[block[i*4+2]*5+2],
                        sourcePosition[block[i*4+3]*5+0], sourcePosition[block[i*4+3]*5+1], sourcePosition[block[i*4+3]*5+2]
                };
                // Passing the float offset quadVertexOffset*12 also makes buildMesh write absolute
                // vertex numbers into the indices, so all nine quads draw from one index list.
                buildCurl(20, extended, radius, foot, distance, cos, sin, quadVertices, quadVertexOffset*4*3, 4*3, quadIndices, quadIndexOffset, counts);
                int curlQuadVertexLength = counts[0]/(4*3);
                // Quad 0 maps its 0.1w by 0.1h corner square onto texture rectangle
                // (0,0)-(0.4,0.4), and quad 8 maps the 0.9w by 0.9h middle onto
                // (0.4,0.4)-(0.6,0.6). Corners therefore take most of the shadow texture.
                mapTextureCoords(curlQuadVertexLength, quadVertices, quadVertexOffset*4*3, 4*3,
                        new Segment(
                                extended[0],
                                extended[1],
                                extended[6]-extended[0],
                                extended[7]-extended[1]
                        ),
                        new Segment(
                                sourcePosition[block[i*4+0]*5+3],
                                sourcePosition[block[i*4+0]*5+4],
                                sourcePosition[block[i*4+2]*5+3]-sourcePosition[block[i*4+0]*5+3],
                                sourcePosition[block[i*4+2]*5+4]-sourcePosition[block[i*4+0]*5+4]
                        )
                );
                // counts[2] again marks where this quad's flat piece ends, measured from the start
                // of its own slot.
                int extendedFrameLength = counts[2]/(4*3);
                setNormals(extendedFrameLength, quadVertices, quadVertexOffset*4*3, 4*3);
                bendVertices(curlQuadVertexLength-extendedFrameLength, quadVertices, quadVertexOffset*4*3+counts[2], 4*3, radius, foot, distance, cos, sin, reverse);
                // quadIndexOffset ends as the index count for all nine quads, and quadVertexOffset
                // ends as their vertex count; both are used to draw.
                quadIndexOffset += counts[1];
                quadVertexOffset += curlQuadVertexLength;
            }
            // Alpha grows with the square of depth. With a 300x200 frame and radius 50, the scale
            // is max(200/pi, 50) = 63.66, so a folded vertex at z 100 gets 0.7 x (100/127.3)^2,
            // about 0.43, while flat vertices at z 0 get alpha 0.
            fillShadedColor(quadVertexOffset, quadVertices, 4*3, new Color2(0, 0, 0, 0.7f), (float)Math.max(Math.min(frameWidth, frameHeight)/Math.PI, radius));
            if(reverse) {
                mirrorVertices(quadVertexOffset, quadVertices, 0, 4*3, mirrorX);
            }
            // Maps the two flags to one culling type; each drawing pass below then sets its own
            // type.
            context.setCullingType(frontCulling ? (backCulling ? CullingType.Both : CullingType.Front) : (backCulling ? CullingType.Back : CullingType.None));
            try {
                // Reversed, the back side is drawn before the front side; otherwise the order is
                // front then back.
                if(reverse) {
                    if(!backCulling) {
                        // With front faces culled, only triangles facing away are drawn, and the
                        // sheet uses the back shading program. In each pass the shadow mesh is
                        // drawn first, so the sheet mesh is painted after it.
                        context.setCullingType(CullingType.Front);
                        context.renderImageVertices(shadowShader, shadowTexture.getTarget(), shadowTexture.getTextureId(), Matrix3.IDENTITY,
                                quadVertexOffset, quadVertices, 12, quadVertices, 3, 12, quadVertices, 6, 12, quadVertices, 8, 12,
                                quadIndices, quadIndexOffset, DrawMode.Triangles);
                        // Each vertex array is passed four times with stride 12 and offsets 0, 3,
                        // 6 and 8, for position, normal, texture coordinate and color.
                        context.renderImageVertices(context.getProgramCache().getProgram("backShadingTextureShaderProgram", backShadingProgram), width, height, Matrix3.IDENTITY,
                                curlVertexLength, curlVertices, 12, curlVertices, 3, 12, curlVertices, 6, 12, curlVertices, 8, 12,
                                curlIndices, curlIndexLength, DrawMode.Triangles);
                    }
                    if(!frontCulling) {
                        // With back faces culled, only triangles facing forward are drawn, and the
                        // sheet uses the front shading program.
                        context.setCullingType(CullingType.Back);
                        context.renderImageVertices(shadowShader, shadowTexture.getTarget(), shadowTexture.getTextureId(), Matrix3.IDENTITY,
                                quadVertexOffset, quadVertices, 12, quadVertices, 3, 12, quadVertices, 6, 12, quadVertices, 8, 12,
                                quadIndices, quadIndexOffset, DrawMode.Triangles);
                        context.renderImageVertices(context.getProgramCache().getProgram("frontShadingTextureShaderProgram", frontShadingProgram), width, height, Matrix3.IDENTITY,
                                curlVertexLength, curlVertices, 12, curlVertices, 3, 12, curlVertices, 6, 12, curlVertices, 8, 12,
                                curlIndices, curlIndexLength, DrawMode.Triangles);
                    }
                } else {
                    if(!frontCulling) {
                        context.setCullingType(CullingType.Back);
                        context.renderImageVertices(shadowShader, shadowTexture.getTarget(), shadowTexture.getTextureId(), Matrix3.IDENTITY,
                                quadVertexOffset, quadVertices, 12, quadVertices, 3, 12, quadVertices, 6, 12, quadVertices, 8, 12,
                                quadIndices, quadIndexOffset, DrawMode.Triangles);
                        context.renderImageVertices(context.getProgramCache().getProgram("frontShadingTextureShaderProgram", frontShadingProgram), width, height, Matrix3.IDENTITY,
                                curlVertexLength, curlVertices, 12, curlVertices, 3, 12, curlVertices, 6, 12, curlVertices, 8, 12,
                                curlIndices, curlIndexLength, DrawMode.Triangles);
                    }
                    if(!backCulling) {
                        context.setCullingType(CullingType.Front);
                        context.renderImageVertices(shadowShader, shadowTexture.getTarget(), shadowTexture.getTextureId(), Matrix3.IDENTITY,
                                quadVertexOffset, quadVertices, 12, quadVertices, 3, 12, quadVertices, 6, 12, quadVertices, 8, 12,
                                quadIndices, quadIndexOffset, DrawMode.Triangles);
                        context.renderImageVertices(context.getProgramCache().getProgram("backShadingTextureShaderProgram", backShadingProgram), width, height, Matrix3.IDENTITY,
                                curlVertexLength, curlVertices, 12, curlVertices, 3, 12, curlVertices, 6, 12, curlVertices, 8, 12,
                                curlIndices, curlIndexLength, DrawMode.Triangles);
                    }
                }
            } finally {
                // Runs even if a draw throws, so the context is not left with culling on.
                context.setCullingType(CullingType.None);
            }
        }
    }

    /**
     * The constrainer is set without an animation; it takes effect the next time drawTexture reads
     * it.
     */
    public void setConstrainer(ArrayConsumer constrainer) {
        synchronized(this) {
            LayerTransaction transaction = beginTransaction();
            try {
                setValueInContext(transaction.getContext(), "curlingEffectLayer.constrainer", constrainer);
            } finally {
                transaction.endTransaction();
            }
        }
    }

    /**
     * Both flags change in one transaction, so they are set together.
     */
    public void setCulling(boolean frontCulling, boolean backCulling) {
        synchronized(this) {
            LayerTransaction transaction = beginTransaction();
            try {
                setValueInContext(transaction.getContext(), "curlingEffectLayer.frontCulling", frontCulling);
                setValueInContext(transaction.getContext(), "curlingEffectLayer.backCulling", backCulling);
            } finally {
                transaction.endTransaction();
            }
        }
    }

    public void setDistance(float distance) {
        synchronized(this) {
            LayerTransaction transaction = beginTransaction();
            try {
                // The current value is read before the new one is written, so the implicit
                // animation starts from where the distance was.
                float from = (Float)getValue("curlingEffectLayer.distance");

                Animation2 animation;
                animation = createAndSet(transaction.getContext(),
                        "curlingEffectLayer.distance",
                        FloatEvaluator.getInstance(),
                        from);
                // createAndSet may give no animation; in that case the value is only set. An
                // animation that is given is registered under a fixed key for this property.
                if(animation != null) {
                    addAnimation("implicitAnimation.curlingEffectLayer.distance", animation);
                }
                setValueInContext(transaction.getContext(), "curlingEffectLayer.distance", distance);
            } finally {
                transaction.endTransaction();
            }
        }
    }

    /**
     * Reverse is switched without an animation.
     */
    public void setReverse(boolean reverse) {
        synchronized(this) {
            LayerTransaction transaction = beginTransaction();
            try {
                setValueInContext(transaction.getContext(), "curlingEffectLayer.reverse", reverse);
            } finally {
                transaction.endTransaction();
            }
        }
    }

    public void setAngle(float angle) {
        synchronized(this) {
            LayerTransaction transaction = beginTransaction();
            try {
                // Same pattern as setDistance, but with an angle evaluator for the implicit
                // animation.
                float from = (Float)getValue("curlingEffectLayer.angle");

                Animation2 animation;
                animation = createAndSet(transaction.getContext(),
                        "curlingEffectLayer.angle",
                        AngleFloatEvaluator.getInstance(),
                        from);
                if(animation != null) {
                    addAnimation("implicitAnimation.curlingEffectLayer.angle", animation);
                }
                setValueInContext(transaction.getContext(), "curlingEffectLayer.angle", angle);
            } finally {
                transaction.endTransaction();
            }
        }
    }

    /**
     * Cuts one quad along lines parallel to the curl line and writes each piece as a triangle fan.
     * First comes the flat piece on the far side of the line at distance. Then, when radius is
     * positive, come denominator-1 strips stepping back by pi*radius/denominator. Last comes
     * whatever remains toward the foot. The pieces are written back to back from vofs and iofs.
     */
    private static void buildCurl(int denominator,
            float[] extendedPosition, float radius, float[] foot, float distance,
            float cos, float sin,
            float[] vertices, int vofs, int vstride,
            short[] indices, int iofs,
            int[] counts) {
        // room for the up to five points left after clipping a quad
        float[] edgePosition = new float[15];
        // Only the four corners are copied; the input array is never written.
        System.arraycopy(extendedPosition, 0, edgePosition, 0, 12);
        float[] position = new float[18];
        // Holds the point counts of the piece behind the cut and the piece in front of it, as
        // clipAndTransform reports them.
        int[] edgeCounts = {4, 0};
        int[] currentCounts = {0, 0};
        // The part behind the cut overwrites edgePosition itself, which works because
        // clipAndTransform reads from its own copy.
        clipAndTransform(edgePosition, edgeCounts[0], edgePosition, position, edgeCounts, foot, distance, cos, sin);
        buildMesh(position, edgeCounts[1], vertices, vofs, vstride, indices, iofs, currentCounts);
        // The flat piece's sizes are saved before the strips overwrite currentCounts.
        counts[2] = currentCounts[0];
        counts[3] = currentCounts[1];
        int totalVertexLength = currentCounts[0];
        int totalIndexLength = currentCounts[1];
        if(radius > 0) {
            for(int i=1; i<denominator; i++) {
                // With radius 10 and denominator 20, each strip is 10pi/20, about 1.571 wide, and
                // the cuts run from distance-1.571 to distance-29.85. Each pass cuts the shrinking
                // remainder again.
                clipAndTransform(edgePosition, edgeCounts[0], edgePosition, position, edgeCounts, foot, (float)(distance-radius*Math.PI*i/denominator), cos, sin);
                buildMesh(position, edgeCounts[1], vertices, vofs+totalVertexLength, vstride, indices, iofs+totalIndexLength, currentCounts);
                totalVertexLength += currentCounts[0];
                totalIndexLength += currentCounts[1];
            }
        }
        // What is still behind the last cut becomes the final mesh, so a radius of zero or less
        // gives only two meshes.
        buildMesh(edgePosition, edgeCounts[0], vertices, vofs+totalVertexLength, vstride, indices, iofs+totalIndexLength, currentCounts);
        totalVertexLength += currentCounts[0];
        totalIndexLength += currentCounts[1];
        // Totals count floats and shorts from vofs and iofs, not vertices.
        counts[0] = totalVertexLength;
        counts[1] = totalIndexLength;
    }

    /**
     * Writes the normal (0,0,1) into each of length vertices from vofs.
     */
    private static void setNormals(int length, float[] vertices, int vofs, int vstride) {
        for(int i=0; i<length; i++) {
            int vi = vofs+i*vstride;
            vertices[vi+3] = 0;
            vertices[vi+4] = 0;
            vertices[vi+5] = 1;
        }
    }

    /**
     * Reflects positions across the vertical line at x and negates z and all three normal parts.
     * For example, x = 5 mirrored at 100 becomes 195.
     */
    private static void mirrorVertices(int length, float[] vertices, int vofs, int vstride, float x) {
        for(int i=0; i<length; i++) {
            int vi = vofs+i*vstride;
            vertices[vi+0] = x-(vertices[vi+0]-x);
            vertices[vi+1] = vertices[vi+1];
            vertices[vi+2] = -vertices[vi+2];
            vertices[vi+3] = -vertices[vi+3];
            vertices[vi+4] = -vertices[vi+4];
            vertices[vi+5] = -vertices[vi+5];
        }
    }

    /**
     * Moves each vertex into the curl frame, where negative x is behind the curl line. Vertices
     * within pi*radius of the line wrap onto a cylinder of that radius; vertices further back are
     * laid flat on top at height 2*radius. The normals come from the same frame, and reverse bends
     * toward negative z.
     */
    private static void bendVertices(int length, float[] vertices, int vofs, int vstride, float radius, float[] foot, float distance, float cos, float sin, boolean reverse) {
        // length of half a turn around the cylinder
        float edge = (float)(radius*Math.PI);
        // zsign is -1 when reversed and 1 otherwise.
        float zsign = reverse ? -1f : 1f;
        for(int i=0; i<length; i++) {
            int vi = vofs+i*vstride;
            float[] position = {vertices[vi+0], vertices[vi+1], vertices[vi+2]};
            transformPoint(position, 0, foot, distance, cos, sin);
            // the normal is the direction from the bent position to this point
            float[] normalEnd = {position[0], position[1], position[2]};
            float x = position[0];
            // With radius 0, edge is 0, so every vertex takes the flat branch.
            if(x > -edge && radius > 0) {
                // wrapped around the cylinder
                float theta = position[0]/radius;
                // With radius 10 and x = -5pi, theta is -pi/2, so x becomes -10 and z becomes 10:
                // a quarter turn up the cylinder. The stored normal is then (10,0,0) before
                // rotation back.
                position[0] = (float)(radius*Math.sin(theta));
                position[2] = (float)((radius-radius*Math.cos(theta))*zsign);
                normalEnd[0] = 0;
                normalEnd[2] = radius*zsign;
            } else {
                // past half a turn: lies flat on the other side
                position[0] = normalEnd[0] = -x-edge;
                position[2] = 2f*radius*zsign;
                normalEnd[2] = position[2]-zsign;
            }
            // Both points are restored with the same rotation and translation, so their difference
            // is only rotated and keeps its length.
            restorePoint(position, 0, foot, distance, cos, sin);
            restorePoint(normalEnd, 0, foot, distance, cos, sin);
            vertices[vi+0] = position[0];
            vertices[vi+1] = position[1];
            vertices[vi+2] = position[2];
            vertices[vi+3] = normalEnd[0]-position[0];
            vertices[vi+4] = normalEnd[1]-position[1];
            // Multiplying z by zsign makes the stored z the same for both directions: r*cos(theta)
            // when wrapped and -1 when laid flat.
            vertices[vi+5] = (normalEnd[2]-position[2])*zsign;
        }
    }

    /**
     * Undoes transformPoint in reverse order: it shifts back by distance, rotates by the angle,
     * then adds the foot.
     */
    private static void restorePoint(float[] vertices, int vi, float[] foot, float distance, float cos, float sin) {
        translate(vertices, vi, distance, 0, 0);
        rotateZ(vertices, vi, cos, sin);
        translate(vertices, vi, foot[0], foot[1], foot[2]);
    }

    /**
     * Linearly maps each vertex's x and y from the source rectangle onto the dest rectangle and
     * writes the results to slots 6 and 7; z is ignored.
     */
    private static void mapTextureCoords(int length, float[] vertices, int vofs, int vstride, Segment source, Segment dest) {
        Vector2 sourceStart = source.getStart();
        Point2 sourceSize = source.getEnd();
        float sourceX = sourceStart.getX();
        float sourceY = sourceStart.getY();
        float sourceWidth = sourceSize.getX();
        float sourceHeight = sourceSize.getY();
        Vector2 destStart = dest.getStart();
        Point2 destSize = dest.getEnd();
        float destX = destStart.getX();
        float destY = destStart.getY();
        float destWidth = destSize.getX();
        float destHeight = destSize.getY();
        for(int i=0; i<length; i++) {
            int vi = vofs+i*vstride;
            vertices[vi+6] = (vertices[vi+0]-sourceX)/sourceWidth*destWidth+destX;
            vertices[vi+7] = (vertices[vi+1]-sourceY)/sourceHeight*destHeight+destY;
        }
    }

    /**
     * Starts at vertex 0 whatever the mesh offset, so it fills the first length vertices of the
     * array.
     */
    private static void fillColor(int length, float[] vertices, int vstride, Color2 color) {
        float red = color.getRed();
        float green = color.getGreen();
        float blue = color.getBlue();
        float alpha = color.getAlpha();
        for(int i=0; i<length; i++) {
            int vi = i*vstride;
            vertices[vi+8] = red;
            vertices[vi+9] = green;
            vertices[vi+10] = blue;
            vertices[vi+11] = alpha;
        }
    }

    private static void fillShadedColor(int length, float[] vertices, int vstride, Color2 color, float radius) {
        float red = color.getRed();
        float green = color.getGreen();
        float blue = color.getBlue();
        float alpha = color.getAlpha();
        // A radius of zero or less gives every vertex alpha 0.
        if(radius > 0) {
            for(int i=0; i<length; i++) {
                int vi = i*vstride;
                // The squared depth ratio reaches 1 at z = 2*radius, the height of the flat-laid
                // part; vertices deeper than that would get an alpha above the color's own alpha.
                float x = Math.abs(vertices[vi+2])/(radius*2f);
                vertices[vi+8] = red;
                vertices[vi+9] = green;
                vertices[vi+10] = blue;
                vertices[vi+11] = alpha*x*x;
            }
        } else {
            for(int i=0; i<length; i++) {
                int vi = i*vstride;
                vertices[vi+8] = red;
                vertices[vi+9] = green;
                vertices[vi+10] = blue;
                vertices[vi+11] = 0;
            }
        }
    }

    /**
     * Rotates the point by the angle whose cosine and sine are given. All three new coordinates
     * are computed before Vec3.set writes, so the new y still uses the old x.
     */
    public static void rotateZ(final float[] vertices, final int vi, final float cos, final float sin) {
        Vec3.set(vertices, vi, cos*vertices[vi+0]-sin*vertices[vi+1],
                sin*vertices[vi+0]+cos*vertices[vi+1],
                vertices[vi+2]);
    }
    /**
     * Adds x, y and z to the point at vi.
     */
    public static void translate(final float[] vertices, final int vi, final float x, final float y, final float z) {
        Vec3.set(vertices, vi, vertices[vi+0]+x, vertices[vi+1]+y, vertices[vi+2]+z);
    }
    /**
     * Example: with the foot at (0,0), angle 90 and distance 10, the point (0,25) becomes (25,0)
     * after rotation and then (15,0), so it lies on the flat side.
     */
    private static void transformPoint(float[] vertices, int vi, float[] foot, float distance, float cos, float sin) {
        translate(vertices, vi, -foot[0], -foot[1], -foot[2]);
        rotateZ(vertices, vi, cos, -sin);
        translate(vertices, vi, -distance, 0, 0);
    }
    /**
     * Copies length points from position into the vertex layout with the normal (0,0,1), leaving
     * the texture and color slots as they were, then adds a fan of triangles. vofs must be a
     * multiple of vstride for the vertex numbers to be right.
     */
    private static void buildMesh(float[] position, int length, float[] vertices, int vofs, int vstride,
            short[] indices, int iofs, int[] counts) {
        for(int i=0; i<length; i++) {
            int vi = i*vstride+vofs;
            int si = i*3;
            vertices[vi+0] = position[si+0];
            vertices[vi+1] = position[si+1];
            vertices[vi+2] = position[si+2];
            vertices[vi+3] = 0;
            vertices[vi+4] = 0;
            vertices[vi+5] = 1;
        }
        // triangle fan around the first point
        for(int i=2; i<length; i++) {
            // For five points this gives triangles (0,1,2), (0,2,3) and (0,3,4), each shifted by
            // vofs/vstride. A fan fits because pieces of a convex quad cut by lines stay convex.
            int ii = (i-2)*3+iofs;
            indices[ii+0] = (short)(vofs/vstride+0);
            indices[ii+1] = (short)(vofs/vstride+i-1);
            indices[ii+2] = (short)(vofs/vstride+i);
        }
        counts[0] = length*vstride;
        // Fewer than three points give no indices, though their vertices are still written.
        counts[1] = Math.max(length-2, 0)*3;
    }

    /**
     * Finds where the line from origin to target crosses x = 0 and writes that point at bofs. For
     * example, origin (2,4,0) and target (-2,0,0) give (0,2,0). The two x values must differ,
     * which clipPolygon ensures by calling this only across a sign change.
     */
    public static void computeIntersection(float[] boundary, int bofs, float[] origin, int oofs, float[] target, int tofs) {
        float ox = origin[oofs+0];
        float oy = origin[oofs+1];
        float oz = origin[oofs+2];
        float dx = target[tofs+0]-ox;
        float dy = target[tofs+1]-oy;
        float dz = target[tofs+2]-oz;
        float fx = 0;
        float fy = -dy*ox/dx+oy;
        float fz = -ox*dz/dx+oz;
        boundary[bofs+0] = fx;
        boundary[bofs+1] = fy;
        boundary[bofs+2] = fz;
    }

    /**
     * Splits a polygon at x = 0, writing the points with negative x to boundary and the rest to
     * positivePolygon, in their original order. Each edge that crosses adds its crossing point
     * once to each side. A point exactly at x = 0 counts as positive. For example, a square with
     * one negative corner gives three points behind and five in front.
     */
    public static void clipPolygon(float[] polygon, int length, float[] boundary, float[] positivePolygon, int[] counts) {
        int fi = 0;
        int pi = 0;
        for(int i=0; i<length; i++) {
            int ci = i*3;
            int pci = (i+length-1)%length*3;
            int nci = (i+1)%length*3;
            if(polygon[ci+0] < 0) {
                if(!(polygon[pci+0] < 0)) {
                    computeIntersection(boundary, fi*3, polygon, pci, polygon, ci);
                    fi++;
                }
                Vec3.set(boundary, fi*3, polygon[ci+0], polygon[ci+1], polygon[ci+2]);
                fi++;
                if(!(polygon[nci+0] < 0)) {
                    computeIntersection(boundary, fi*3, polygon, ci, polygon, nci);
                    fi++;
                }
            } else {
                if(polygon[pci+0] < 0) {
                    // The crossing is computed from the current point toward the negative
                    // neighbour, the opposite direction to the branch above.
                    computeIntersection(positivePolygon, pi*3, polygon, ci, polygon, pci);
                    pi++;
                }
                Vec3.set(positivePolygon, pi*3, polygon[ci+0], polygon[ci+1], polygon[ci+2]);
                pi++;
                if(polygon[nci+0] < 0) {
                    computeIntersection(positivePolygon, pi*3, polygon, ci, polygon, nci);
                    pi++;
                }
            }
        }
        // counts[0] gets the negative point count and counts[1] the positive point count, as
        // buildCurl expects.
        counts[0] = fi;
        counts[1] = pi;
    }

    public static void clipAndTransform(float[] position, int length, float[] negativePosition, float[] positivePosition, int[] counts, float[] foot, float distance, float cos, float sin) {
        // Points are transformed in a private copy, so the caller may pass the same array as input
        // and as negativePosition.
        float[] transformedPosition = new float[length*3];
        for(int i=0; i<length; i++) {
            int vi = i*3;
            System.arraycopy(position, vi, transformedPosition, vi, 3);
            transformPoint(transformedPosition, vi, foot, distance, cos, sin);
        }
        clipPolygon(transformedPosition, length, negativePosition, positivePosition, counts);
        // Both pieces are moved back to layer coordinates, so buildMesh receives unrotated points.
        for(int i=0; i<counts[0]; i++) {
            restorePoint(negativePosition, i*3, foot, distance, cos, sin);
        }
        for(int i=0; i<counts[1]; i++) {
            restorePoint(positivePosition, i*3, foot, distance, cos, sin);
        }
    }

    /**
     * These factories are given to the context's program cache with the front and back shading
     * program names whenever a program is fetched.
     */
    private static Factory frontShadingProgram = new PlainProgramFactory();
    private static Factory backShadingProgram = new OverlapProgramFactory();

    /**
     * Called by drawTexture only when the context supports depth checks. It receives the program
     * and shadow ids, the output size, the constrained curl values and the frame rectangle.
     */
    @KeepFromShrinking
    private static final native void nativeRender(
            RenderingContext context,
            int frontShadingProgramId,
            int backShadingProgramId,
            int width,
            int height,
            int shadowShaderId,
            int shadowTextureTarget,
            int shadowTextureId,
            float radius,
            float distance,
            float angle,
            float[] rect,
            boolean frontCulling,
            boolean backCulling,
            boolean reverse);
}
