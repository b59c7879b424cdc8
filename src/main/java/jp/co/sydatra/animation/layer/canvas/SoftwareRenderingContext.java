/*
 * Draws animation layers onto an Android Canvas with the projection and model-view kept in Java.
 * The projection is fixed at construction. translate and setTransform change modelView in place
 * and then rebuild the canvas Matrix from the product of the two, while begin and end push and pop
 * copies. The clip is kept as a device-pixel Region; on each change it is applied again as a path
 * just above the canvas save recorded in clipSave, replacing the previous canvas clip. Opacity is
 * saved separately by pause and resume.
 */
package jp.co.sydatra.animation.layer.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Pair;

import java.util.LinkedList;

import jp.co.sydatra.gl.texture.BitmapTexture;
import jp.co.sydatra.animation.geometry.Color2;
import jp.co.sydatra.animation.geometry.MutableMatrix4;
import jp.co.sydatra.animation.geometry.Matrix4;
import jp.co.sydatra.animation.geometry.Point2;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.animation.math.Matrix4Ops;

/**
 * Android2D-Canvasに基づくコンテキスト。
 */
public final class SoftwareRenderingContext implements RenderingContext {
    private RenderState renderState;

    /**
     * このコンテキストに渡された描画先のCanvas
     */
    private Canvas canvas;

    /**
     * Textureや矩形の描画に使われるPaint。
     */
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    /**
     * MVPをもとに製造される変換行列
     */
    private Matrix matrix;

    /**
     * Fixed after the constructor; begin does not push it, so end restores only modelView and
     * matrix.
     */
    private MutableMatrix4 projection;
    /**
     * Changed in place by translate and setTransform, which is why begin pushes this instance and
     * swaps in a copy.
     */
    private MutableMatrix4 modelView;

    /**
     * プッシュ状態スタック
     */
    private LinkedList matrixStack = new LinkedList();
    /**
     * Opacities pushed by pause and popped by resume, separate from the matrix stack.
     */
    private LinkedList alphaStack = new LinkedList();

    private float opacity = 1.0F;

    /**
     * While true the clip region holds the complement of the accumulated bounds; clearClip flips
     * between the two.
     */
    private boolean clipInverted = false;

    /**
     * The clip in device pixels, and the save count the canvas clip of it is set above.
     */
    private final Region clip = new Region();
    private int clipSave;

    public SoftwareRenderingContext(RenderState renderState, Canvas canvas, int canvasWidth, int canvasHeight) {
        this.matrix = new Matrix();

        this.renderState = renderState;
        this.canvas = canvas;

        // 1/Filed-of-View.
        final float fov = 1;

        final float int_width = 1 / fov;
        final float int_height = 1 / fov;

        // With an 800x480 canvas: zoom 1600, znear 800, zfar 2400, a = 3200 / -1600 = -2 and b =
        // 2*800*2400 / -1600 = -2400.
        final float zoom = Math.max((float) canvasWidth, (float) canvasHeight) * 2;

        final float znear = zoom / 2;
        final float zfar = znear + zoom;

        final float a = (znear + zfar) / (znear - zfar);
        final float b = 2 * znear * zfar / (znear - zfar);

        // 投影・単位行列の取得（投影行列は更新しないため、一度計算すればよい）
        this.projection = new MutableMatrix4(new float[]{
                2 * znear / int_width, 0, 0, 0,
                0, 2 * znear / int_height, 0, 0,
                0, 0, a, -1,
                0, 0, b, 0});
        this.projection.addTranslation(canvasWidth / 2.0F, canvasHeight / 2.0F, 0);

        this.modelView = new MutableMatrix4();
        // The scene is moved zoom units along negative z, and zoom also equals the projection's x
        // and y scale 2*znear, so the two values stay tied to the canvas size.
        this.modelView.translate(0, 0, -zoom);

        this.matrixStack.clear();
        this.alphaStack.clear();

        applyModelView(this.canvas, projection.toArray(), modelView.toArray(), matrix);
        this.canvas.drawColor(Color2.TRANSPARENT.toArgb(), PorterDuff.Mode.CLEAR);
        // The clip region starts as the whole canvas, and the save taken right after it is the
        // base that every clip() call restores to before applying its outline.
        clip.set(0, 0, canvas.getWidth(), canvas.getHeight());
        clipSave = canvas.save();
    }

    @Override
    public final void begin() {
        matrixStack.addLast(Pair.create(modelView, matrix));

        modelView = new MutableMatrix4(modelView);
        matrix = new Matrix(matrix);
    }

    @Override
    public final void setOpacity(float alpha) {
        opacity = alpha;
    }

    @Override
    public final void translate(float x, float y, float z) {
        modelView.translate(x, y, z);

        applyModelView(canvas, projection.toArray(), modelView.toArray(), matrix);
    }

    @Override
    public final void drawCachedLayer(BitmapTexture texture, Segment bounds) {
        final Bitmap bitmap = texture.getBitmap();
        final Vector2 offset = bounds.getStart();
        final Point2 size = bounds.getEnd();

        final float offsetX = offset.getX();
        final float offsetY = offset.getY();
        final float sizeX = size.getX();
        final float sizeY = size.getY();

        final RectF rect = makeRect(offsetX, offsetY, sizeX, sizeY);

        // makeRect normalises negative sizes, so the reject test covers the area the mirrored
        // bitmap will fill.
        if (!this.canvas.quickReject(rect, Canvas.EdgeType.BW)) {
            int save = canvas.save(Canvas.MATRIX_SAVE_FLAG);

            try {
                // 簡単に言うとtranslate→scale(反転可能)→translate
                canvas.translate(offsetX, offsetY);
                // With offsetX 100 and sizeX -50 the destination 100..150 is mirrored about x 100
                // onto 50..100, the span makeRect gave.
                canvas.scale(sizeX < 0 ? -1 : 1, sizeY < 0 ? -1 : 1);
                canvas.translate(-offsetX, -offsetY);

                // The paint's alpha is the opacity, so the bitmap draws at the layer's opacity.
                paint.setColor(new Color2(0, 0, 0, opacity).toArgb());

                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(offsetX, offsetY, offsetX + Math.abs(sizeX), offsetY + Math.abs(sizeY)), paint);
            } finally {
                // Restores only the save taken here, so the mirroring is undone even if drawBitmap
                // throws.
                canvas.restoreToCount(save);
            }
        }
    }

    @Override
    public final void drawToCanvas(Color2 color, Segment bounds) {
        final RectF rect = toRect(bounds);

        if (!this.canvas.quickReject(rect, Canvas.EdgeType.BW)) {
            // The colour's alpha is scaled by the opacity, e.g. alpha 0.8 at opacity 0.5 gives 0.4.
            paint.setColor(new Color2(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha() * opacity).toArgb());
            paint.setStyle(Paint.Style.FILL);

            canvas.drawRect(rect, paint);
        }
    }

    @Override
    public final void setBounds(Segment bounds) {
        if (clipInverted) {
            clearClip();
        }

        // The bounds are mapped by the current canvas matrix into device pixels and then
        // intersected with the clip region; when inverted the region is flipped back first and
        // flipped again after, e.g. a right-half clip becomes the left half, is intersected, then
        // complemented.
        clip(toRect(bounds), canvas.getMatrix(), Region.Op.INTERSECT);

        if (clipInverted) {
            clearClip();
        }
    }

    @Override
    public final void setTransform(Matrix4 transform) {
        // Appends the transform to modelView in place; the projection is left untouched.
        modelView.multiplyValues(transform.toArray());

        applyModelView(canvas, projection.toArray(), modelView.toArray(), matrix);
    }

    @Override
    public final void setClipInverted(boolean inverted) {
        if (clipInverted ^ inverted) {
            clearClip();

            clipInverted = inverted;
        }
    }

    @Override
    public final void end() {
        // An end with no matching begin does nothing; end restores neither the clip nor the
        // opacity.
        if (!matrixStack.isEmpty()) {
            Pair pair = (Pair) matrixStack.removeLast();

            modelView = ((MutableMatrix4) pair.first);
            matrix = (Matrix) pair.second;

            canvas.setMatrix(matrix);
        }
    }

    @Override
    public final void updateBounds(Segment bounds) {
        if (clipInverted) {
            clearClip();
        }

        // REPLACE discards bounds set earlier instead of intersecting with them.
        clip(toRect(bounds), canvas.getMatrix(), Region.Op.REPLACE);

        if (clipInverted) {
            clearClip();
        }
    }

    /**
     * ビットマップに対してフィルタリングを掛ける
     *
     * @param enabled
     */
    @Override
    public final void setFilterBitmap(boolean enabled) {
        paint.setFilterBitmap(enabled);
    }

    @Override
    public final float getOpacity() {
        // Returns the opacity from setOpacity or from the last resume().
        return opacity;
    }

    @Override
    public final void pause() {
        alphaStack.addLast(opacity);
    }

    @Override
    public final void resume() {
        // A resume with no matching pause keeps the current opacity.
        if (!this.alphaStack.isEmpty()) {
            opacity = (Float) this.alphaStack.removeLast();
        }
    }

    @Override
    public final void refresh() {
        // Resets the clip to the whole canvas in device pixels.
        RectF all = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        clip(all, new Matrix(), Region.Op.REPLACE);
        // When inverted, the complement of the whole canvas is taken, which leaves an empty clip.
        if (clipInverted) {
            clip(all, new Matrix(), Region.Op.REVERSE_DIFFERENCE);
        }
    }

    @Override
    public final boolean isClipInverted() {
        return clipInverted;
    }

    @Override
    public final RenderState getRenderState() {
        return renderState;
    }

    @Override
    public final Canvas getCanvas() {
        return canvas;
    }

    @Override
    public final boolean isFilterBitmap() {
        return paint.isFilterBitmap();
    }

    /**
     * Orders a start point and signed size into a rect, e.g. base 10 and edgeX -4 give left 6 and
     * right 10; a zero size gives an empty rect.
     */
    private static RectF makeRect(float base, float baseY, float edgeX, float edgeY) {
        float dx = base + edgeX;
        float dy = baseY + edgeY;

        return new RectF(Math.min(base, dx), Math.min(baseY, dy), Math.max(base, dx), Math.max(baseY, dy));
    }

    private static RectF toRect(Segment seg) {
        final Vector2 offset = seg.getStart();
        final Point2 size = seg.getEnd();

        final float offsetX = offset.getX();
        final float offsetY = offset.getY();
        final float sizeX = size.getX();
        final float sizeY = size.getY();

        return makeRect(offsetX, offsetY, sizeX, sizeY);
    }

    /**
     * 現在のCanvasからクリッピングされたエリアを反転させるメソッド。
     *
     * @param canvas
     */
    private void clearClip() {
        // REVERSE_DIFFERENCE with the whole canvas under an identity matrix turns the clip region
        // C into the canvas minus C; a second call restores C.
        clip(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), new Matrix(), Region.Op.REVERSE_DIFFERENCE);
    }

    /**
     * Applies op with the rect, mapped by transform into device pixels, to the clip. Canvas takes
     * no clip op but INTERSECT and DIFFERENCE since API 28 (REPLACE and REVERSE_DIFFERENCE are
     * ignored or throw), so the ops are done on the clip region and the canvas is given its
     * outline anew, with the current matrix kept.
     */
    private void clip(RectF rect, Matrix transform, Region.Op op) {
        // The rect goes through transform as a path, so a rotated matrix yields a rotated area
        // rather than its bounding box.
        Path path = new Path();
        path.addRect(rect, Path.Direction.CW);
        path.transform(transform);
        Region area = new Region();
        // setPath needs a clip region, and limiting it to the canvas keeps the area within its
        // device pixels.
        area.setPath(path, new Region(0, 0, canvas.getWidth(), canvas.getHeight()));
        clip.op(area, op);

        Matrix current = canvas.getMatrix();
        // Restoring to clipSave pops the previous clip and any save made after it, so callers must
        // not hold a canvas save across this call; saving again gives a fresh base.
        canvas.restoreToCount(clipSave);
        clipSave = canvas.save();
        // The identity matrix is used while clipping because the region is already in device
        // pixels; the earlier matrix is put back right after.
        canvas.setMatrix(null);
        canvas.clipPath(clip.getBoundaryPath());
        canvas.setMatrix(current);
    }

    /**
     * Fills result with Matrix4Ops.multiply of projection and modelView. It then reduces that to
     * the Canvas 3x3 by taking the x, y and w rows and columns of the column-major array and
     * dividing by element 15.
     */
    private static void applyModelView(Canvas canvas, float[] projection, float[] modelView, Matrix rst) {
        float[] result = new float[16];

        Matrix4Ops.multiply(result, projection, modelView);

        float d = result[15];
        rst.setValues(new float[]{result[0] / d, result[4] / d, result[12] / d, result[1] / d, result[5] / d, result[13] / d, result[3] / d, result[7] / d, 1.0F});
        canvas.setMatrix(rst);
    }
}
