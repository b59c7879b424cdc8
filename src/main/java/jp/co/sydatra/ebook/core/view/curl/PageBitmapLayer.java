/*
 * Draws a page bitmap as an animatable layer. setBitmap puts the bitmap in one shared texture and
 * publishes that texture under a layer value, fading opacity from 0 to 1 when a bitmap arrives
 * after none. On each frame, drawContents hands off to drawTo, which reads the animated texture
 * and opacity, places the bitmap in the layer bounds with fitBitmap, and then lets the attached
 * PageState draw its overlays on top. getBitmap, setBitmap, setListener and drawTo all lock the
 * layer itself, so a bitmap swap or a listener change cannot interleave with a draw.
 */
package jp.co.sydatra.ebook.core.view.curl;

import android.graphics.Bitmap;

import jp.co.sydatra.animation.AnimationScope;
import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.interpolator.FloatEvaluator;
import jp.co.sydatra.animation.layer.Animatable;
import jp.co.sydatra.animation.layer.LayerTransaction;
import jp.co.sydatra.animation.layer.ValueAnimation;
import jp.co.sydatra.animation.layer.canvas.RenderState;
import jp.co.sydatra.animation.layer.canvas.RenderingContext;
import jp.co.sydatra.animation.layer.generic.CachedLayerTarget;
import jp.co.sydatra.animation.layer.generic.GenericLayerBase;
import jp.co.sydatra.ebook.core.renderer.highlight.PageState;
import jp.co.sydatra.gl.texture.BitmapTexture;

public class PageBitmapLayer extends GenericLayerBase {

    /**
     * Layer value keys. drawTo reads them through getAnimatedValue and casts the results to
     * BitmapTexture and Float, so anything stored under them must have those types.
     */
    private static final String PageTextureKey = "pageBitmapLayer.pageTexture";
    private static final String PageOpacityKey = "pageBitmapLayer.pageOpacity";

    private FitMode fitMode = FitMode.Resize;
    /**
     * One texture object for the layer's lifetime. setBitmap swaps the bitmap inside it, and this
     * same object is what gets stored under the texture key.
     */
    private BitmapTexture texture = new BitmapTexture();

    /**
     * Overlay drawer for the page; null means only the bitmap is drawn.
     */
    private PageState listener = null;

    /**
     * Both keys get values up front because drawTo unboxes the opacity on every draw, even before
     * any bitmap is set.
     */
    public PageBitmapLayer() {
        setValue(PageTextureKey, null);
        setValue(PageOpacityKey, Float.valueOf(1.0f));
    }

    // Places the bitmap inside the frame (origin, size) according to the fit mode.
    private static Segment fitBitmap(Bitmap bitmap, FitMode fitMode, Segment frame) {
        // The frame's end is used as its size, so start + end - h is the bottom edge, and each
        // case returns a new segment of origin and size. Resize has no case, so the frame comes
        // back unchanged and the bitmap is stretched to fill it.
        switch (fitMode) {
            case BottomLeft:
            {
                float w = bitmap.getWidth();
                float h = bitmap.getHeight();
                frame = new Segment(
                    frame.getStart().getX(),
                    (frame.getStart().getY() + frame.getEnd().getY()) - h,
                    w, h);
                break;
            }
            // The fixed-size cases keep the bitmap's pixel size and only choose its origin. For
            // example, Bottom with frame start (0, 0), size 600x800 and a 300x200 bitmap gives
            // origin (150, 600).
            case Bottom:
            {
                float w = bitmap.getWidth();
                float h = bitmap.getHeight();
                frame = new Segment(
                        frame.getStart().getX() + (frame.getEnd().getX() - w) / 2.0f,
                        (frame.getStart().getY() + frame.getEnd().getY()) - h,
                        w, h);
                break;
            }
            case BottomRight:
            {
                float w = bitmap.getWidth();
                float h = bitmap.getHeight();
                frame = new Segment(
                        (frame.getStart().getX() + frame.getEnd().getX()) - w,
                        (frame.getStart().getY() + frame.getEnd().getY()) - h,
                        w, h);
                break;
            }
            case Left:
            {
                float w = bitmap.getWidth();
                float h = bitmap.getHeight();
                frame = new Segment(
                        frame.getStart().getX(),
                        frame.getStart().getY() + (frame.getEnd().getY() - h) / 2.0f,
                        w, h);
                break;
            }
            case Right:
            {
                float w = bitmap.getWidth();
                float h = bitmap.getHeight();
                frame = new Segment(
                        (frame.getStart().getX() + frame.getEnd().getX()) - w,
                        frame.getStart().getY() + (frame.getEnd().getY() - h) / 2.0f,
                        w, h);
                break;
            }
            case Center:
            {
                float w = bitmap.getWidth();
                float h = bitmap.getHeight();
                frame = new Segment(
                        frame.getStart().getX() + (frame.getEnd().getX() - w) / 2.0f,
                        frame.getStart().getY() + (frame.getEnd().getY() - h) / 2.0f,
                        w, h);
                break;
            }
            case TopLeft:
            {
                float w = bitmap.getWidth();
                float h = bitmap.getHeight();
                frame = new Segment(
                        frame.getStart().getX(),
                        frame.getStart().getY(),
                        w, h);
                break;
            }
            case Top:
            {
                float w = bitmap.getWidth();
                float h = bitmap.getHeight();
                frame = new Segment(
                        frame.getStart().getX() + (frame.getEnd().getX() - w) / 2.0f,
                        frame.getStart().getY(),
                        w, h);
                break;
            }
            case TopRight:
            {
                float w = bitmap.getWidth();
                float h = bitmap.getHeight();
                frame = new Segment(
                        (frame.getStart().getX() + frame.getEnd().getX()) - w,
                        frame.getStart().getY(),
                        w, h);
                break;
            }
            // Scales by the smaller ratio so the whole bitmap fits, then centres it. A 300x200
            // bitmap in a 600x800 frame gets scale min(2, 4) = 2, size 600x400 and origin offset
            // (0, 200).
            case ResizeAspect:
            {
                float w = bitmap.getWidth();
                float h = bitmap.getHeight();
                float scale = Math.min(frame.getEnd().getX() / w, frame.getEnd().getY() / h);
                float fw = w * scale;
                float fh = h * scale;
                frame = new Segment(
                        frame.getStart().getX() + (frame.getEnd().getX() - fw) / 2.0f,
                        frame.getStart().getY() + (frame.getEnd().getY() - fh) / 2.0f,
                        fw, fh);
                break;
            }
            // Scales by the larger ratio so the frame is fully covered, then centres the overflow.
            // The same example gets scale 4, size 1200x800 and an x offset of -300, so both sides
            // extend past the frame.
            case ResizeAspectFill:
            {
                float w = bitmap.getWidth();
                float h = bitmap.getHeight();
                float scale = Math.max(frame.getEnd().getX() / w, frame.getEnd().getY() / h);
                float fw = w * scale;
                float fh = h * scale;
                frame = new Segment(
                        frame.getStart().getX() + (frame.getEnd().getX() - fw) / 2.0f,
                        frame.getStart().getY() + (frame.getEnd().getY() - fh) / 2.0f,
                        fw, fh);
            }
        }
        return frame;
    }

    public Bitmap getBitmap() {
        synchronized (this) {
            return texture.getBitmap();
        }
    }

    /**
     * A null bitmap empties the texture and publishes null, so drawTo draws neither the page nor
     * its overlays. A bitmap arriving after none publishes the texture and fades it in. Replacing
     * an existing bitmap only changes the pixels inside the texture that is already published.
     */
    public void setBitmap(Bitmap bitmap) {
        synchronized (this) {
            if (bitmap == null) {
                texture.setBitmap(null);

                // endTransaction sits in finally so the transaction is closed even if setting the
                // value throws.
                LayerTransaction dummyTransaction = beginTransaction();
                try {
                    AnimationScope scope = dummyTransaction.getContext();
                    setValueInContext(scope, PageTextureKey, null);
                } finally {
                    dummyTransaction.endTransaction();
                }
            } else {
                Bitmap originalBitmap = texture.getBitmap();
                texture.setBitmap(bitmap);
                if (originalBitmap == null) {
                    // First bitmap: fade the page in.
                    AnimationScope scope;
                    LayerTransaction dummyTransaction = beginTransaction();
                    try {
                        scope = dummyTransaction.getContext();
                        setValueInContext(scope, PageTextureKey, texture);

                        // Opacity runs from 0 to 1 over the transaction scope's duration and is
                        // registered under a key built from the opacity key.
                        ValueAnimation animation = new ValueAnimation(PageOpacityKey, FloatEvaluator.getInstance());
                        animation.setDuration(scope.duration);
                        animation.setFrom(Float.valueOf(0f));
                        animation.setTo(Float.valueOf(1f));
                        addAnimation("implicitAnimation.".concat(PageOpacityKey), animation);
                    } finally {
                        dummyTransaction.endTransaction();
                    }
                } else {
                    // The published value is already this texture object, so a repaint shows the
                    // new bitmap and no fade runs.
                    setNeedsDisplay();
                }
            }
        }
    }

    /**
     * The bounds, texture and opacity are all read as animated at the clock's time, so the drawing
     * follows any running animation.
     */
    protected void drawTo(Clock clock, CachedLayerTarget t) {
        synchronized (this) {
            Segment frame = newAnimator(clock).getBounds();
            // The target's opacity is shared with whatever else draws on it. It is multiplied by
            // the page opacity here and restored in the outer finally. For example, a target at
            // 0.5 during a fade at 0.4 draws at 0.2, then returns to 0.5.
            float alpha = t.getOpacity();
            try {
                Boolean filtered = null;
                RenderingContext context = null;
                BitmapTexture texture = (BitmapTexture) getAnimatedValue(clock, PageTextureKey);
                t.setOpacity(((Float)getAnimatedValue(clock, PageOpacityKey)).floatValue() * alpha);
                if (texture != null && texture.getBitmap() != null) {
                    if (t instanceof RenderingContext) {
                        context = (RenderingContext)t;
                        // On a RenderingContext, bitmap filtering comes from a flag kept in the
                        // shared render state under a fixed key, stored as true the first time it
                        // is missing. The context's own setting is saved so the inner finally can
                        // restore it.
                        filtered = Boolean.valueOf(context.isFilterBitmap());
                        RenderState state = context.getRenderState();
                        Object shouldFilter = state.textures.get("pageBitmapFilter.imageFilter");
                        if (shouldFilter == null) {
                            shouldFilter = Boolean.valueOf(true);
                            state.textures.put("pageBitmapFilter.imageFilter", shouldFilter);
                        }

                        context.setFilterBitmap(((Boolean)shouldFilter).booleanValue());
                    }

                    try {
                        Bitmap bitmap = texture.getBitmap();
                        // fitMode is never reassigned in this class, so it stays Resize and the
                        // bitmap fills the bounds.
                        t.drawCachedLayer(texture, fitBitmap(bitmap, fitMode, frame));
                    } finally {
                        if (context != null) {
                            context.setFilterBitmap(filtered.booleanValue());
                        }
                    }
                    // The listener is read into a local once. Its overlays are drawn after the
                    // bitmap in the order annotations, current, search, selection, all at the
                    // faded opacity.
                    PageState listener = this.listener;
                    if (listener != null) {
                        listener.drawAnnotations(t);
                        listener.drawCurrent(t);
                        listener.drawSearch(t);
                        listener.drawSelection(t);
                    }
                }
            } finally {
                t.setOpacity(alpha);
            }
        }
    }

    /**
     * Setting or clearing the overlay drawer requests a redraw, so the change shows without a new
     * bitmap.
     */
    public void setListener(PageState newListener) {
        synchronized (this) {
            listener = newListener;
            setNeedsDisplay();
        }
    }

    /**
     * The cast requires the target to be a CachedLayerTarget; any other Animatable throws
     * ClassCastException.
     */
    @Override
    public void drawContents(Clock clock, Animatable target) {
        drawTo(clock, (CachedLayerTarget) target);
    }

}
