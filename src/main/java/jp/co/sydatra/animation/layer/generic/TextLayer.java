/*
 * Rasterizes a text string into a bitmap texture and draws that texture inside the layer's
 * animated bounds, placed by the horizontal and vertical alignment. Setters that change how the
 * bitmap looks set the dirty flag and request a redraw. drawContent rebuilds the bitmap only while
 * that flag is set, and on every call it computes the draw offset from the current layer bounds.
 * All fields are read and written under the instance lock, so a setter on another thread cannot
 * interleave with a rebuild.
 */
package jp.co.sydatra.animation.layer.generic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.geometry.Color2;
import jp.co.sydatra.animation.geometry.MutableColor;
import jp.co.sydatra.animation.geometry.MutableSegment;
import jp.co.sydatra.animation.geometry.Point2;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.animation.layer.Animatable;
import jp.co.sydatra.animation.layer.LayerProperties;
import jp.co.sydatra.gl.texture.BitmapTexture;

public class TextLayer extends ShadowLayer {

    /**
     * Holds the last rasterized bitmap. drawContent draws only while it has one, and it is
     * released when the text is empty or has no visible pixels.
     */
    private BitmapTexture texture = new BitmapTexture();
    /**
     * Start is the glyph box's left and top relative to the baseline origin, and end is its pixel
     * width and height, both taken from the last rebuild.
     */
    private MutableSegment bounds = new MutableSegment();
    /**
     * Set in the same step that stores a bitmap, and read only while a bitmap exists.
     */
    private Paint.FontMetrics fontMetrics;
    private String text = "";
    private Typeface typeface = Typeface.DEFAULT;
    private MutableColor textColor = new MutableColor(Color2.BLACK);
    private MutableColor backgroundColor = new MutableColor(Color2.TRANSPARENT);
    private float textSize = 16f;
    private int horizontalAlign = HorizontalAlign.LEFT;
    private int verticalAlign = VerticalAlign.TOP;
    private boolean clipping = false;
    /**
     * True when the bitmap no longer matches the text, size or colours; it is cleared at the end
     * of each rebuild.
     */
    private boolean dirty = false;

    public void setTextColor(Color2 color) {
        synchronized (this) {
            textColor.set(color);
            // The colour is baked into the bitmap pixels, so the bitmap must be rebuilt, not just
            // redrawn.
            hasPendingSublayerUpdates();
            setNeedsDisplay();
        }
    }

    public void setBackgroundColor(Color2 color) {
        synchronized (this) {
            backgroundColor.set(color);
            hasPendingSublayerUpdates();
            setNeedsDisplay();
        }
    }

    public void setText(String text) {
        synchronized (this) {
            this.text = text;
            hasPendingSublayerUpdates();
            setNeedsDisplay();
        }
    }

    public void setTextSize(float textSize) {
        synchronized (this) {
            this.textSize = textSize;
            hasPendingSublayerUpdates();
            setNeedsDisplay();
        }
    }

    public float getTextSize() {
        synchronized (this) {
            return textSize;
        }
    }

    public void setHorizontalAlign(int horizontalAlign) {
        synchronized (this) {
            // Alignment is applied at draw time, so the bitmap is kept and only a redraw is
            // requested.
            this.horizontalAlign = horizontalAlign;
            setNeedsDisplay();
        }
    }

    public void setVerticalAlign(int verticalAlign) {
        synchronized (this) {
            this.verticalAlign = verticalAlign;
            setNeedsDisplay();
        }
    }

    /**
     * Only sets the dirty flag that drawContent reads; no sublayers are touched.
     */
    protected void hasPendingSublayerUpdates() {
        synchronized (this) {
            dirty = true;
        }
    }

    @Override
    public void drawContents(Clock clock, Animatable target) {
        // The cast fails with ClassCastException for a target that is not a CachedLayerTarget.
        drawContent(clock, (CachedLayerTarget) target);
    }

    protected void drawContent(Clock clock, CachedLayerTarget target) {
        synchronized (this) {
            if (dirty) {
                // Null or empty text has nothing to rasterize, so the old texture is released and
                // nothing is drawn.
                if (text != null && text.length() > 0) {
                    TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
                    textPaint.setTypeface(typeface);
                    textPaint.setColor(textColor.toArgb());
                    textPaint.setTextSize(textSize);

                    Rect bounds = new Rect();
                    // The bounds are relative to the baseline origin, and top is negative for
                    // glyphs above the baseline; for example, top -12 and bottom 4 give a height
                    // of 16.
                    textPaint.getTextBounds(text, 0, text.length(), bounds);
                    int pixelWidth = bounds.width();
                    int pixelHeight = bounds.height();
                    // Text made only of spaces can yield an empty box, and a bitmap of width or
                    // height 0 cannot be created, so in that case the texture is released instead.
                    if (pixelWidth > 0 && pixelHeight > 0) {
                        Bitmap bitmap = Bitmap.createBitmap(pixelWidth, pixelHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawColor(backgroundColor.toArgb());
                        // Offsetting by -left and -top puts the glyph box's top-left corner at the
                        // bitmap origin; with left 1 and top -12, the baseline lands at x -1, y
                        // 12.
                        canvas.drawText(text, -bounds.left, -bounds.top, textPaint);

                        texture.setBitmap(bitmap);
                        this.bounds.set(bounds.left, bounds.top, pixelWidth, pixelHeight);
                        fontMetrics = textPaint.getFontMetrics();
                    } else {
                        if (texture.getBitmap() != null) {
                            texture.release();
                        }
                    }
                } else {
                    if (texture.getBitmap() != null) {
                        texture.release();
                    }
                }
                // Cleared on every branch, so an empty result is not recomputed until a setter
                // marks the layer dirty again.
                dirty = false;
            }

            if (texture.getBitmap() != null) {
                Vector2 pixelOffset = bounds.getStart();
                Point2 pixelSize = bounds.getEnd();
                LayerProperties properties = newAnimator(clock);
                // This local shadows the field: pixelOffset and pixelSize above come from the
                // glyph box, while p1 is the layer origin and p2 is used as the layer's width and
                // height.
                Segment bounds = properties.getBounds();
                Vector2 p1 = bounds.getStart();
                Point2 p2 = bounds.getEnd();
                float dx;
                // With p1.x 10, p2.x 100 and a bitmap 40 pixels wide, CENTER gives 40, RIGHT gives
                // 70, and LEFT or any other value gives 10.
                switch (horizontalAlign) {
                case HorizontalAlign.CENTER:
                    dx = p1.getX() + (p2.getX() - pixelSize.getX()) / 2f;
                    break;
                case HorizontalAlign.RIGHT:
                    dx = p1.getX() + p2.getX() - pixelSize.getX();
                    break;
                default:
                    dx = p1.getX();
                    break;
                }

                float dy;
                // Each case first finds the baseline, then adds pixelOffset.y to move up to the
                // bitmap's top. With p1.y 0, height 100, font top -15, font bottom 4 and glyph top
                // -12: TOP gives 15-12=3, CENTER gives (100-4+15)/2-12=43.5, BOTTOM gives
                // 100-4-12=84, and PROPORTIONAL with anchor y 0.5 gives 50-12=38.
                switch (verticalAlign) {
                case VerticalAlign.CENTER:
                    dy = p1.getY() + (p2.getY() - fontMetrics.bottom - fontMetrics.top) / 2f + pixelOffset.getY();
                    break;
                case VerticalAlign.BOTTOM:
                    dy = p1.getY() + p2.getY() - fontMetrics.bottom + pixelOffset.getY();
                    break;
                case VerticalAlign.PROPORTIONAL:
                    dy = p1.getY() + p2.getY()
                        * properties.getAnchorPoint().getY() + pixelOffset.getY();
                    break;
                default:
                    dy = p1.getY() - fontMetrics.top + pixelOffset.getY();
                    break;
                }

                // refresh runs in finally, so it always follows updateBounds, even if drawing
                // throws; in GLRenderingContextJni these two calls set the clip and then clear it.
                if (clipping) {
                    target.updateBounds(bounds);
                    try {
                        target.drawCachedLayer(
                            texture,
                            new Segment(new Vector2(dx, dy), pixelSize));
                    } finally {
                        target.refresh();
                    }
                } else {
                    target.drawCachedLayer(
                        texture,
                        new Segment(new Vector2(dx, dy), pixelSize));
                }
            }
        }
    }

}
