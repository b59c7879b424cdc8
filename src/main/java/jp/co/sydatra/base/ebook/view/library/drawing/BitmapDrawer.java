/*
 * Draws a bitmap inside the layer's bounds according to a scale type, and can report where that
 * bitmap lands. onDraw reads the bounds as left, top, width, height, builds a matrix in
 * setupMatrix and draws with a paint shared by every instance; computeBounds repeats the same
 * placement arithmetic to fill a RectF instead. Both pick their case through ScaleTypeMap, so
 * scaleType must be one of the ScaleType constants, counted from 1. A null or recycled bitmap is
 * skipped when drawing.
 */
package jp.co.sydatra.base.ebook.view.library.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import jp.co.sydatra.ebook.animation.Layer;

/**
 * Layer to draw a bitmap.
 * 
 */
public class BitmapDrawer extends Layer {

    /** a bitmap to draw. */
    public Bitmap bitmap;

    /** scale type of the bitmap. */
    public int scaleType = ScaleType.FILL;

    /** paint to draw the bitmap. */
    private final Paint bitmapPaint;

    /** a matrix to transform the bitmap. */
    private final Matrix matrix = new Matrix();

    /** bounds reused by onDraw(). */
    private final float bounds[] = new float[] { 0, 0, 0, 0 };

    /** paint shared by all instances. */
    private static final Paint filterPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    {
        // Every instance points at the one static paint, so a change made through setFilterEnabled
        // reaches all BitmapDrawers at once.
        bitmapPaint = filterPaint;
    }

    /**
     * set the filter enable of filterPaint.
     * 
     * @param isEnabled whether to enable the filter.
     */
    public static void setFilterEnabled(final boolean isEnabled) {
        // Takes effect from the next draw of every instance, including ones already created,
        // because they all hold this same paint.
        filterPaint.setFilterBitmap(isEnabled);
    }

    /**
     * draws the bitmap.
     * 
     */
    @Override
    public void onDraw(final Canvas aCanvas) {
        // A recycled bitmap has lost its pixels and Canvas rejects it, so both cases return before
        // any matrix work.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        // The bounds array and matrix are fields reused on each call, so drawing a frame allocates
        // nothing.
        getBounds(bounds);
        // setScale and setTranslate both reset the matrix first, so nothing carries over from the
        // previous draw in cases 1 to 13.
        setupMatrix(bitmap, scaleType, bounds, matrix);
        aCanvas.drawBitmap(bitmap, matrix, bitmapPaint);
    }

    /**
     * computes the bitmap bounds corresponding to the bounds with considering
     * scale type.
     * 
     * @param aDstBounds dst bounds to fill computed value.
     * @param aParentBounds parent bounds.
     */
    public final void computeBounds(final RectF aDstBounds, final float[] aParentBounds) {
        // Without a bitmap there is nothing to scale, so the result is simply the parent bounds
        // turned from width and height into right and bottom.
        if (bitmap == null) {
            aDstBounds.set(aParentBounds[0], aParentBounds[1], aParentBounds[0] + aParentBounds[2], aParentBounds[1] + aParentBounds[3]);
        } else {
            // A scaleType of 0, or one past the table length, throws
            // ArrayIndexOutOfBoundsException here; a mapped value of 0 falls to default and leaves
            // aDstBounds unchanged.
            switch (ScaleTypeMap.scaleTypeMap[scaleType - 1]) {
            case 1:
                // fill parent bounds.
                aDstBounds.set(aParentBounds[0], aParentBounds[1], aParentBounds[0] + aParentBounds[2], aParentBounds[1] + aParentBounds[3]);
                break;

            case 2: {
                // center inside.
                final float width = bitmap.getWidth();
                final float height = bitmap.getHeight();
                // Taking the smaller ratio fits the whole bitmap in both directions. Parent
                // 0,0,200,100 with a 100x100 bitmap: scale = min(2, 1) = 1, left = (200 - 100) / 2
                // = 50, top = 0, giving 50,0,150,100.
                final float scale = Math.min(aParentBounds[2] / width, aParentBounds[3] / height);
                final float sizeWidth = width * scale;
                final float sizeHeight = height * scale;
                final float left = aParentBounds[0] + (aParentBounds[2] - sizeWidth) / 2f;
                final float top = aParentBounds[1] + (aParentBounds[3] - sizeHeight) / 2f;
                aDstBounds.set(left, top, left + sizeWidth, top + sizeHeight);
                break;
            }
            case 3: {
                // crop.
                final float width = bitmap.getWidth();
                final float height = bitmap.getHeight();
                // Taking the larger ratio covers the parent fully and lets the other side spill
                // over equally. Same parent and bitmap: scale = max(2, 1) = 2, size 200x200, left
                // = 0, top = (100 - 200) / 2 = -50, giving 0,-50,200,150.
                final float scale = Math.max(aParentBounds[2] / width, aParentBounds[3] / height);
                final float sizeWidth = width * scale;
                final float sizeHeight = height * scale;
                final float left = aParentBounds[0] + (aParentBounds[2] - sizeWidth) / 2f;
                final float top = aParentBounds[1] + (aParentBounds[3] - sizeHeight) / 2f;
                aDstBounds.set(left, top, left + sizeWidth, top + sizeHeight);
                break;
            }
            case 4: {
                // fit end.
                final float width = bitmap.getWidth();
                final float height = bitmap.getHeight();
                final float scale = Math.min(aParentBounds[2] / width, aParentBounds[3] / height);
                final float sizeWidth = width * scale;
                final float sizeHeight = height * scale;
                final float left = aParentBounds[0] + (aParentBounds[2] - sizeWidth) / 2f;
                // Same scale as center inside, but the whole free height goes above the bitmap so
                // it sits on the bottom edge. Parent 0,0,100,200 with a 100x100 bitmap: scale 1,
                // left 0, top = 200 - 100 = 100, giving 0,100,100,200.
                final float top = aParentBounds[1] + (aParentBounds[3] - sizeHeight);
                aDstBounds.set(left, top, left + sizeWidth, top + sizeHeight);
                break;
            }
            // Cases 5 to 13 keep the bitmap at its pixel size and only move it, so a bitmap larger
            // than the parent reaches past the parent's edges.
            case 5:
                // no scale.
                aDstBounds.set(aParentBounds[0], aParentBounds[1], aParentBounds[0] + bitmap.getWidth(),
                        aParentBounds[1] + bitmap.getHeight());
                break;

            case 6: {
                // fit top center.
                final float left = aParentBounds[0] + (aParentBounds[2] - bitmap.getWidth()) / 2f;
                final float top = aParentBounds[1];
                aDstBounds.set(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
                break;
            }
            case 7: {
                // fit top right.
                final float left = aParentBounds[0] + aParentBounds[2] - bitmap.getWidth();
                final float top = aParentBounds[1];
                aDstBounds.set(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
                break;
            }
            case 8: {
                // fit left center.
                final float left = aParentBounds[0];
                final float top = aParentBounds[1] + (aParentBounds[3] - bitmap.getHeight()) / 2f;
                aDstBounds.set(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
                break;
            }
            case 9: {
                // fit center center.
                final float left = aParentBounds[0] + (aParentBounds[2] - bitmap.getWidth()) / 2f;
                final float top = aParentBounds[1] + (aParentBounds[3] - bitmap.getHeight()) / 2f;
                aDstBounds.set(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
                break;
            }
            case 10: {
                // fit center right.
                final float left = aParentBounds[0] + aParentBounds[2] - bitmap.getWidth();
                final float top = aParentBounds[1] + (aParentBounds[3] - bitmap.getHeight()) / 2f;
                aDstBounds.set(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
                break;
            }
            case 11: {
                // fit left bottom.
                final float left = aParentBounds[0];
                // Bottom aligned: parent top plus height minus bitmap height puts the bitmap's
                // bottom edge on the parent's bottom edge.
                final float top = aParentBounds[1] + aParentBounds[3] - bitmap.getHeight();
                aDstBounds.set(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
                break;
            }
            case 12: {
                // fit bottom center.
                final float left = aParentBounds[0] + (aParentBounds[2] - bitmap.getWidth()) / 2f;
                final float top = aParentBounds[1] + aParentBounds[3] - bitmap.getHeight();
                aDstBounds.set(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
                break;
            }
            case 13: {
                // fit bottom right.
                final float left = aParentBounds[0] + aParentBounds[2] - bitmap.getWidth();
                final float top = aParentBounds[1] + aParentBounds[3] - bitmap.getHeight();
                aDstBounds.set(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
                break;
            }
            default:
                break;
            }
        }
    }

    /**
     * setup a transform matrix according to the scale type of the bitmap.
     * 
     * @param aBitmap a bitiamp to consider the scale type.
     * @param aScaleType a scale type of the bitmap.
     * @param aBounds bounds for drawing bitmap.
     * @param aMatrix matrix to be set.
     */
    private static void setupMatrix(final Bitmap aBitmap, final int aScaleType, final float[] aBounds, final Matrix aMatrix) {
        // Mirrors computeBounds case by case: the matrix scales the bitmap by the same factor and
        // moves its top-left pixel to the same left and top, so the drawn image covers exactly the
        // rect computeBounds gives. A change to one switch must be made in the other too. The
        // default case leaves the matrix as the previous draw set it.
        switch (ScaleTypeMap.scaleTypeMap[aScaleType - 1]) {
        case 1:
            // fill parent bounds.
            aMatrix.setScale(aBounds[2] / aBitmap.getWidth(), aBounds[3] / aBitmap.getHeight());
            // postTranslate is applied after the scale, so the offset is in destination pixels and
            // is not multiplied by the scale factor.
            aMatrix.postTranslate(aBounds[0], aBounds[1]);
            break;

        case 2: {
            // center inside.
            final float width = aBitmap.getWidth();
            final float height = aBitmap.getHeight();
            final float scale = Math.min(aBounds[2] / width, aBounds[3] / height);
            aMatrix.setScale(scale, scale);
            // The offset uses the scaled size, width * scale, because the translation happens
            // after scaling.
            aMatrix.postTranslate(aBounds[0] + (aBounds[2] - width * scale) / 2f, aBounds[1] + (aBounds[3] - height * scale) / 2f);
            break;
        }
        case 3: {
            // crop.
            final float width = aBitmap.getWidth();
            final float height = aBitmap.getHeight();
            final float scale = Math.max(aBounds[2] / width, aBounds[3] / height);
            aMatrix.setScale(scale, scale);
            // Here the offsets are zero or negative, so the overflowing part of the bitmap lies
            // outside the bounds; this method sets no clip, so that part is still drawn.
            aMatrix.postTranslate(aBounds[0] + (aBounds[2] - width * scale) / 2f, aBounds[1] + (aBounds[3] - height * scale) / 2f);
            break;
        }
        case 4: {
            // fit end.
            final float width = aBitmap.getWidth();
            final float height = aBitmap.getHeight();
            final float scale = Math.min(aBounds[2] / width, aBounds[3] / height);
            aMatrix.setScale(scale, scale);
            aMatrix.postTranslate(aBounds[0] + (aBounds[2] - width * scale) / 2f, aBounds[1] + (aBounds[3] - height * scale));
            break;
        }
        case 5:
            // no scale.
            aMatrix.setTranslate(aBounds[0], aBounds[1]);
            break;

        case 6:
            // fit top center.
            aMatrix.setTranslate(aBounds[0] + (aBounds[2] - aBitmap.getWidth()) / 2f, aBounds[1]);
            break;

        case 7:
            // fit top right.
            aMatrix.setTranslate(aBounds[0] + aBounds[2] - aBitmap.getWidth(), aBounds[1]);
            break;

        case 8:
            // fit left center.
            aMatrix.setTranslate(aBounds[0], aBounds[1] + (aBounds[3] - aBitmap.getHeight()) / 2f);
            break;

        case 9:
            // fit center center.
            aMatrix.setTranslate(aBounds[0] + (aBounds[2] - aBitmap.getWidth()) / 2f, aBounds[1] + (aBounds[3] - aBitmap.getHeight()) / 2f);
            break;

        case 10:
            // fit center right.
            aMatrix.setTranslate(aBounds[0] + aBounds[2] - aBitmap.getWidth(), aBounds[1] + (aBounds[3] - aBitmap.getHeight()) / 2f);
            break;

        case 11:
            // fit left bottom.
            aMatrix.setTranslate(aBounds[0], aBounds[1] + aBounds[3] - aBitmap.getHeight());
            break;

        case 12:
            // fit bottom center.
            aMatrix.setTranslate(aBounds[0] + (aBounds[2] - aBitmap.getWidth()) / 2f, aBounds[1] + aBounds[3] - aBitmap.getHeight());
            break;

        case 13:
            // fit bottom right.
            aMatrix.setTranslate(aBounds[0] + aBounds[2] - aBitmap.getWidth(), aBounds[1] + aBounds[3] - aBitmap.getHeight());
            break;

        default:
            break;
        }
    }
}
