/*
 * Draws animation layers onto an Android Canvas while the model-view and projection state is held
 * behind this object's native methods. Each transform call (translate, setTransform) updates that
 * native state and then rebuilds the canvas Matrix from the native projection-model-view array, so
 * the canvas draws with the latest product. begin and end must be paired: begin saves the native
 * model-view and the canvas Matrix, and end restores both. Opacity is saved separately by pause
 * and resume. The clip lives in the canvas itself and is flipped between normal and inverted by
 * clearClip.
 */
package jp.co.sydatra.animation.layer.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Pair;

import java.util.LinkedList;

import jp.co.sydatra.animation.geometry.Color2;
import jp.co.sydatra.animation.geometry.Matrix4;
import jp.co.sydatra.animation.geometry.Point2;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.gl.texture.BitmapTexture;
import jp.co.sydatra.glanimation.library.Library;

public class CanvasRenderingContextJni implements RenderingContext {
    // ネイティブ側から名前で参照されるフィールド
    @KeepFromShrinking
    public long a;

    private Paint paint = new Paint(3);
    /**
     * Pairs of native model-view array and canvas Matrix, pushed by begin and popped by end; an
     * end with no matching begin finds it empty and does nothing.
     */
    private LinkedList matrixStack = new LinkedList();
    /**
     * Opacities saved by pause and restored by resume, kept apart from the matrix stack, so begin
     * and end leave opacity unchanged.
     */
    private LinkedList alphaStack = new LinkedList();
    /**
     * Rebuilt in place by applyMatrix; begin pushes this instance and swaps in a copy, so later
     * writes never alter a pushed one.
     */
    private Matrix matrix = new Matrix();
    private RenderState renderState;
    private Canvas canvas;

    private float opacity = 1.0F;
    /**
     * While true the canvas clip holds the complement of the bounds set so far; setBounds and
     * updateBounds flip it back before clipping and flip it again after.
     */
    private boolean clipInverted = false;

    static {
        // Calling a static method forces Library's class initialisation to run when this class is
        // initialised, before any native method below is used.
        Library.noOp();
    }

    public CanvasRenderingContextJni(RenderState renderState, Canvas canvas, int canvasWidth, int canvasHeight) {
        this.renderState = renderState;
        this.canvas = canvas;

        // Any Throwable from here or from the native calls below leaves the constructor, which
        // RenderingContextFactory takes as the cue to build a SoftwareRenderingContext instead.
        nativeInitialize(renderState, canvasWidth, canvasHeight);

        applyMatrix(this.canvas, nativeGetProjectionModelViewMatrix(), matrix);

        // Clears every pixel to transparent so earlier canvas content does not show through.
        this.canvas.drawColor(Color2.TRANSPARENT.toArgb(), PorterDuff.Mode.CLEAR);
    }

    @Override
    public final void begin() {
        matrixStack.addLast(Pair.create(nativeGetModelViewMatrix(), matrix));

        matrix = new Matrix(matrix);
    }

    @Override
    public final void setOpacity(float alpha) {
        this.opacity = alpha;
    }

    @Override
    public final void translate(float x, float y, float z) {
        nativeTranslate(x, y, z);

        applyMatrix(this.canvas, nativeGetProjectionModelViewMatrix(), matrix);
    }

    @Override
    public final void drawCachedLayer(BitmapTexture texture, Segment bounds) {
        Bitmap bitmap = texture.getBitmap();

        Vector2 from = bounds.getStart();
        Point2 size = bounds.getEnd();

        float fromX = from.getX();
        float fromY = from.getY();
        float sizeX = size.getX();
        float sizeY = size.getY();

        RectF rect = makeRect(fromX, fromY, sizeX, sizeY);

        // makeRect normalises a negative size, so the reject test sees the area the mirrored
        // bitmap will cover; the draw is skipped when that area lies wholly outside the clip.
        if (!canvas.quickReject(rect, Canvas.EdgeType.BW)) {
            int save = this.canvas.save(Canvas.MATRIX_SAVE_FLAG);

            try {
                this.canvas.translate(fromX, fromY);
                // A negative size mirrors about (fromX, fromY): with fromX 100 and sizeX -50 the
                // destination 100..150 is flipped onto 50..100, the span makeRect gave for the
                // reject test.
                this.canvas.scale(sizeX < 0.0F ? -1.0F : 1.0F, sizeY < 0.0F ? -1.0F : 1.0F);
                this.canvas.translate(-fromX, -fromY);

                // The paint's alpha is the opacity, so the bitmap draws at the layer's opacity.
                this.paint.setColor(new Color2(0, 0, 0, this.opacity).toArgb());

                this.canvas.drawBitmap(
                        bitmap,
                        new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                        new RectF(fromX, fromY, fromX + Math.abs(sizeX), fromY + Math.abs(sizeY)),
                        paint);
            } finally {
                // Undoes the mirroring transforms even when drawBitmap throws, so they never leak
                // into later draws.
                canvas.restoreToCount(save);
            }
        }
    }

    @Override
    public final void drawToCanvas(Color2 fill, Segment bounds) {
        RectF rect = toRect(bounds);

        // Skips the fill when the normalised rect lies wholly outside the current clip.
        if (!canvas.quickReject(rect, Canvas.EdgeType.BW)) {
            // The colour's alpha is scaled by the opacity, e.g. alpha 0.8 at opacity 0.5 gives 0.4.
            this.paint.setColor(new Color2(fill.getRed(), fill.getGreen(), fill.getBlue(), fill.getAlpha() * this.opacity).toArgb());
            this.paint.setStyle(Paint.Style.FILL);

            this.canvas.drawRect(rect, paint);
        }
    }

    @Override
    public final void setBounds(Segment bounds) {
        if (clipInverted) {
            clearClip(canvas);
        }

        // The rect is in current drawing coordinates, so the bounds follow the matrix last set by
        // applyMatrix or end.
        canvas.clipRect(toRect(bounds), Region.Op.INTERSECT);
        if (clipInverted) {
            clearClip(canvas);
        }
    }

    @Override
    public final void setTransform(Matrix4 transform) {
        nativeConcat(transform.toArray());

        applyMatrix(canvas, nativeGetProjectionModelViewMatrix(), matrix);
    }

    @Override
    public final void setClipInverted(boolean clipInverted) {
        // XOR makes a repeated call with the same value a no-op; each real change flips the canvas
        // clip once.
        if (this.clipInverted ^ clipInverted) {
            clearClip(canvas);
            this.clipInverted = clipInverted;
        }
    }

    @Override
    public final void end() {
        if (!matrixStack.isEmpty()) {
            Pair pair = (Pair) matrixStack.removeLast();

            // Both the native model-view and the canvas matrix return to the values pushed by the
            // matching begin; the projection is not part of the pushed state.
            nativeSetModelViewMatrix((float[]) pair.first);
            matrix = (Matrix) pair.second;

            canvas.setMatrix(matrix);
        }
    }

    @Override
    public final void updateBounds(Segment bounds) {
        if (clipInverted) {
            clearClip(canvas);
        }

        // REPLACE drops the clip built by earlier setBounds calls instead of intersecting with it.
        canvas.clipRect(toRect(bounds), Region.Op.REPLACE);
        if (clipInverted) {
            clearClip(canvas);
        }
    }

    @Override
    public final void setFilterBitmap(boolean enabled) {
        this.paint.setFilterBitmap(enabled);
    }

    @Override
    public final float getOpacity() {
        return this.opacity;
    }

    @Override
    public final void pause() {
        alphaStack.addLast(this.opacity);
    }

    @Override
    public final void resume() {
        // A resume with no matching pause keeps the current opacity.
        if (!alphaStack.isEmpty()) {
            this.opacity = (Float) alphaStack.removeLast();
        }
    }

    @Override
    public final void refresh() {
        // The identity matrix set below is undone by the restore, so the canvas matrix after
        // refresh is the one from before it.
        int save = canvas.save(Canvas.MATRIX_SAVE_FLAG);

        try {
            canvas.setMatrix(new Matrix());

            int w = canvas.getWidth();
            int h = canvas.getHeight();

            // The rect is the whole canvas in device pixels; when inverted, taking its complement
            // leaves an empty clip.
            canvas.clipRect(0.0F, 0.0F, w, h, Region.Op.REPLACE);
            if (clipInverted) {
                canvas.clipRect(0.0F, 0.0F, w, h, Region.Op.REVERSE_DIFFERENCE);
            }
        } finally {
            canvas.restoreToCount(save);
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Runs when the object is collected, calling into native code before Object's finalizer.
        nativeFinalize();

        super.finalize();
    }

    @Override
    public final boolean isClipInverted() {
        return clipInverted;
    }

    @Override
    public final RenderState getRenderState() {
        return this.renderState;
    }

    @Override
    public final Canvas getCanvas() {
        return this.canvas;
    }

    @Override
    public final boolean isFilterBitmap() {
        return paint.isFilterBitmap();
    }

    @KeepFromShrinking
    private final native void nativeInitialize(RenderState renderState, int width, int height);

    @KeepFromShrinking
    private final native void nativeScale(float x, float y, float z);

    @KeepFromShrinking
    private final native void nativeTranslate(float x, float y, float z);

    @KeepFromShrinking
    private final native void nativeRotate(float angle, float x, float y, float z);

    @KeepFromShrinking
    public final native float[] nativeGetProjectionModelViewMatrix();

    @KeepFromShrinking
    public final native float[] nativeGetModelViewMatrix();

    @KeepFromShrinking
    public final native void nativeSetModelViewMatrix(float[] mat);

    @KeepFromShrinking
    public final native void nativeConcat(float[] concatMatrix);

    @KeepFromShrinking
    public final native void nativeFinalize();

    /**
     * Turns a start point and signed size into an ordered rect, e.g. px 10 and range_x -4 give
     * left 6 and right 10.
     */
    private static RectF makeRect(float px, float py, float range_x, float range_y) {
        float dx = px + range_x;
        float dy = py + range_y;

        return new RectF(Math.min(px, dx), Math.min(py, dy), Math.max(px, dx), Math.max(py, dy));
    }

    private static RectF toRect(Segment bounds) {
        Vector2 from = bounds.getStart();
        Point2 size = bounds.getEnd();

        float fromX = from.getX();
        float fromY = from.getY();
        float sizeX = size.getX();
        float sizeY = size.getY();

        return makeRect(fromX, fromY, sizeX, sizeY);
    }

    /**
     * With the identity matrix the rect is the whole canvas in device pixels; REVERSE_DIFFERENCE
     * leaves the canvas minus the current clip C, so a second call gives back C.
     */
    private static void clearClip(Canvas canvas) {
        int save = canvas.save(Canvas.MATRIX_SAVE_FLAG);

        try {
            canvas.setMatrix(null);
            canvas.clipRect(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight(), Region.Op.REVERSE_DIFFERENCE);
        } finally {
            canvas.restoreToCount(save);
        }
    }

    /**
     * Treats the 16 floats as column-major (index = column*4 + row) and keeps the x, y and w rows
     * and columns, dropping z, to form the Canvas 3x3 matrix; dividing by element 15 makes the
     * last entry 1, e.g. element 12 of 10 with element 15 of 2 gives an x translation of 5, and a
     * zero element 15 gives infinite or NaN entries.
     */
    private static void applyMatrix(Canvas canvas, float[] projectionModelView, Matrix rst) {
        float d = projectionModelView[15];
        rst.setValues(new float[]{projectionModelView[0] / d, projectionModelView[4] / d, projectionModelView[12] / d, projectionModelView[1] / d, projectionModelView[5] / d, projectionModelView[13] / d, projectionModelView[3] / d, projectionModelView[7] / d, 1.0F});
        canvas.setMatrix(rst);
    }
}
