package jp.co.sydatra.base.ebook.view.library.gesture;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.LinkedList;

import jp.co.sydatra.base.ebook.view.library.drawing.BitmapDrawer;
import jp.co.sydatra.base.ebook.view.library.drawing.ScaleType;
import jp.co.sydatra.base.ebook.view.library.drawing.TextLayout;
import jp.co.sydatra.ebook.animation.AnimatedProperty;
import jp.co.sydatra.ebook.animation.Layer;
import jp.co.sydatra.ebook.animation.Matrix4;
import jp.co.sydatra.ebook.animation.MultiPointKeyframe;
import jp.co.sydatra.ebook.animation.PooledAnimator;
import jp.co.sydatra.ebook.animation.TimedValue;
import jp.co.sydatra.ebook.animation.TransformInterpolator;

/**
 * A list item showing an icon, up to three lines of text and an optional
 * selection arrow. Instances are pooled; see {@link #obtain()} and
 * {@link #recycle()}.
 */
public final class PageItem2 implements ValueHolder, PageView {
    /** Height of the item content. */
    public float height;
    /** Width of the icon area; the text starts to its right. */
    public float paddingLeft;

    /** Icon size. */
    public float iconSize;
    /** Notified when this item is recycled. */
    public PageItemCallback listener;

    /** Application-defined data returned by getValue(). */
    public Object tag;

    /** Whether this item is highlighted. */
    public boolean highlighted = false;
    /** Whether to draw a selection indicator for this page. */
    public boolean active = false;

    /**
     * Normal and highlighted bitmaps for the wiggle layer. Ignored unless two
     * are supplied.
     */
    public Bitmap[] pageBitmaps;

    /** Fraction of the overlay, from the bottom, that is drawn undimmed. */
    public float revealFraction = 1;

    /** Pool of recycled items. */
    private static final LinkedList pool = new LinkedList();

    /** Whether the wiggle layer and animation are used. */
    private static boolean wiggleEnabled;
    static {
        // Wiggle starts off. The flag is static, so setWiggleEnabled changes it for every item,
        // pooled ones included.
        setWiggleEnabled(false);
    }
    /**
     * True to show the wiggle layer and to rock highlighted items back and
     * forth.
     */
    public static void setWiggleEnabled(boolean enabled) {
        // Existing items pick up the change only at their next setBounds or setFlipped, which add
        // or remove the wiggle layer and animation.
        wiggleEnabled = enabled;
    }
    /** Shared accelerate interpolator. */
    public static final Interpolator accelerator = new AccelerateInterpolator();
    /**
     * One interpolator for each of the two segments between the three keyframes. This array is
     * shared by every item's wiggle animation.
     */
    private static final Interpolator[] linearInterpolators = new Interpolator[]{
        new LinearInterpolator(), new LinearInterpolator()};
    private static final TimedValue[] wiggleKeyframes = new TimedValue[3];
    static {
        // Rotates 2 one way, then 2 the other, then back. The last frame equals the first, so
        // repeated cycles join without a jump.
        Matrix4 rockLeft = new Matrix4(), rockRight = new Matrix4();
        rockLeft.rotateZ(2f);
        rockRight.rotateZ(-2f);
        wiggleKeyframes[0] = new TimedValue(0, rockLeft);
        wiggleKeyframes[1] = new TimedValue(0.5f, rockRight);
        wiggleKeyframes[2] = new TimedValue(1, rockLeft);
    }

    /** Paint used to dim the unrevealed part of the overlay. */
    static final Paint shadowPaint = new Paint();
    static {
        // Alpha 120 of 255, roughly 47% black.
        shadowPaint.setColor(Color.argb(120, 0, 0, 0));
    }

    /** Root layer of this item. */
    public final Layer mainAnim = new PageItemAnimator(this);
    /**
     * Background layer. Sublayer of {@link #mainAnim} holding the overlay and
     * the texts.
     */
    public final Layer drawNode;
    /** Icon layer; hosts the bitmap sublayers. */
    public final BitmapDrawer overlayLayer;
    /** Layer showing {@link #pageBitmaps} while wiggle is enabled. */
    private final BitmapDrawer wiggleLayer = new BitmapDrawer();
    /** Bitmap centred on the overlay. */
    private final BitmapDrawer topLayer = new BitmapDrawer();
    /** Bitmap at the overlay's top-left corner. */
    private final BitmapDrawer leftEdgeLayer = new BitmapDrawer();
    /** Bitmap at the overlay's bottom-right corner. */
    private final BitmapDrawer rightEdgeLayer = new BitmapDrawer();

    /** Rocking animation added to the overlay while highlighted. */
    private final MultiPointKeyframe wiggleAnim = new MultiPointKeyframe(
            AnimatedProperty.TRANSFORM, TransformInterpolator.factory);
    {
        wiggleAnim.duration = 250;
        wiggleAnim.scale = 1000000;
        // The keyframe and interpolator arrays are static, so editing them changes the wiggle of
        // all items.
        wiggleAnim.setKeyframes(wiggleKeyframes);
        wiggleAnim.setInterpolators(linearInterpolators);
    }

    /** Layer for title text. */
    public final TextLayout titleText = new TextLayout();
    /** Layer for subtitle text. */
    public final TextLayout subtitleText = new TextLayout();
    /** Layer for detail text. */
    public final TextLayout detailText = new TextLayout();

    /** Paint for drawing the background. */
    final Paint backgroundPaint = new Paint();
    /** Paint for drawing the cell margin border. */
    final Paint borderPaint = new Paint();
    /** Scratch array receiving the overlay layer's bounds. */
    private final float[] cornerRadii = new float[4];
    /** Bounds of the overlay layer, used to dim it and to place the edge bitmaps. */
    final RectF bounds = new RectF();
    /** Bounds last passed to setBounds. */
    private final RectF frame = new RectF();
    /** Arrow drawn for the active item. */
    final Path arrowPath = new Path();
    /** Margin below the content; the border line is drawn twice as tall. */
    public float margin = 1f;
    /** Extra space added to the item size. */
    public float extraSpace;

    /**
     * Creates a new cell.
     */
    public PageItem2() {
        drawNode = new PageItemShadowDrawer(this);
        // Centre anchor: setBounds places it at (width/2, height/2), so its top-left corner sits
        // at mainAnim's origin.
        drawNode.setAnchorPoint(0.5f, 0.5f, 0f);
        overlayLayer = new PageItemOverlay(this);
        overlayLayer.scaleType = ScaleType.CENTER_INSIDE;

        // Top-left anchors make setPosition give each text's top-left corner.
        titleText.setAnchorPoint(0, 0, 0);
        titleText.setTextColor(Color.DKGRAY);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setTextSize(30f);
        subtitleText.setAnchorPoint(0, 0, 0);
        subtitleText.setTextColor(Color.GRAY);
        subtitleText.setTextSize(25f);
        detailText.setAnchorPoint(0, 0, 0);
        detailText.setTextColor(Color.GRAY);
        detailText.setTextSize(25f);
    } // PageItem2

    /**
     * Obtains this cell object, either by allocating a new object or reusing
     * one from a previous recycle() call.
     * 
     * @return A cell with no values assigned.
     * @see #recycle()
     */
    public static PageItem2 obtain() {
        // A pooled item keeps height, paddingLeft, iconSize, margin, extraSpace, pageBitmaps,
        // active, revealFraction and its texts from its last use. Only what recycle clears is
        // reset.
        synchronized (pool) {
            return pool.isEmpty() ? new PageItem2() : (PageItem2) pool.poll();
        }
    }

    /** Returns the tag. */
    @Override
    public final Object getValue() {
        return tag;
    }

    /** Sets the reveal fraction. */
    @Override
    public final void setValue(float value) {
        // 0 dims the whole overlay. Values of 1 or more draw no dimming.
        revealFraction = value;
    }

    /**
     * Notifies the listener, detaches the layers, clears animations, bitmaps,
     * listener and tag, and returns this PageItem2 to the pool. The layers
     * reset are:
     * <ul>
     * <li>{@link #mainAnim}</li>
     * <li>{@link #overlayLayer}</li>
     * <li>{@link #wiggleLayer}</li>
     * <li>{@link #topLayer}</li>
     * <li>{@link #leftEdgeLayer}</li>
     * <li>{@link #rightEdgeLayer}</li>
     * <li>{@link #titleText}</li>
     * <li>{@link #subtitleText}</li>
     * <li>{@link #detailText}</li>
     * </ul>
     */
    @Override
    public final void recycle() {
        // Runs first, while the tag is still set and the layers are still attached.
        if (listener != null)
            listener.onItemChanged(this);
        // Layer changes up to release() below are made with animation off.
        PooledAnimator.obtain().active = false;
        mainAnim.removeFromSuperlayer();
        mainAnim.removeAllSublayers();
        mainAnim.removeAllAnimations();
        overlayLayer.removeFromSuperlayer();
        overlayLayer.removeAllSublayers();
        overlayLayer.removeAllAnimations();
        drawNode.removeAllAnimations();
        wiggleLayer.removeAllAnimations();
        topLayer.removeAllAnimations();
        leftEdgeLayer.removeAllAnimations();
        rightEdgeLayer.removeAllAnimations();
        titleText.removeAllAnimations();
        subtitleText.removeAllAnimations();
        detailText.removeAllAnimations();
        PooledAnimator.release();
        // pageBitmaps is not cleared, so a reused item keeps them until they are reassigned.
        overlayLayer.bitmap = wiggleLayer.bitmap = topLayer.bitmap = null;
        leftEdgeLayer.bitmap = rightEdgeLayer.bitmap = null;
        listener = null;
        tag = null;
        highlighted = false;
        // Offered to the pool only after the reset, so obtain() never returns a half-reset item.
        synchronized (pool) {
            pool.offer(this);
        }
    }

    /**
     * Sets the highlighted state and the matching wiggle bitmap. With wiggle
     * enabled, starts or stops the wiggle animation on the overlay.
     */
    public final void setFlipped(final boolean flipped) {
        highlighted = flipped;
        // Needs at least two entries: 0 is normal and 1 is highlighted. Extra entries are ignored.
        // The bitmap is set even while wiggle is off.
        if (pageBitmaps != null && pageBitmaps.length >= 2)
            wiggleLayer.bitmap = highlighted ? pageBitmaps[1] : pageBitmaps[0];
        if (wiggleEnabled) {
            if (flipped) {
                // setBounds removes the animation under this same "wiggle" key when wiggle is
                // disabled.
                overlayLayer.addAnimation(wiggleAnim, "wiggle");
            } else {
                overlayLayer.removeAnimation("wiggle");
            }
        }
    }

    @Override
    public final float getSize() {
        // The border is drawn 2 * margin tall from height down. With height 100, margin 1 and
        // extraSpace 0, the size is 101 and the border spans 100 to 102.
        return height + margin + extraSpace;
    }

    @Override
    public final float getMargin() {
        return margin;
    }

    @Override
    public final Layer getElement() {
        return mainAnim;
    }

    /**
     * Attaches topLayer on the first non-null bitmap and detaches it on null. setLeftBitmap and
     * setRightBitmap follow the same rule.
     */
    public final void setTopBitmap(final Bitmap bm) {
        topLayer.bitmap = bm;
        if (bm != null) {
            if (topLayer.superlayer == null)
                overlayLayer.addSublayer(topLayer);
        } else
            topLayer.removeFromSuperlayer();
    }

    public final void setLeftBitmap(final Bitmap bm) {
        leftEdgeLayer.bitmap = bm;
        if (bm != null) {
            if (leftEdgeLayer.superlayer == null)
                overlayLayer.addSublayer(leftEdgeLayer);
        } else
            leftEdgeLayer.removeFromSuperlayer();
    }

    public final void setRightBitmap(final Bitmap bm) {
        rightEdgeLayer.bitmap = bm;
        if (bm != null) {
            if (rightEdgeLayer.superlayer == null)
                overlayLayer.addSublayer(rightEdgeLayer);
        } else
            rightEdgeLayer.removeFromSuperlayer();
    }

    /**
     * Not called by setBounds. Call it after height, paddingLeft and iconSize are set, because the
     * bounds it computes are used to place the edge bitmaps and to dim the overlay.
     */
    public final void layoutContent() {
        overlayLayer.setSize(paddingLeft, iconSize);
        overlayLayer.setAnchorPoint(0.5f, 0.5f, 0f);
        overlayLayer.setPosition(4f + paddingLeft * 0.5f, height * 0.5f, 0f);
        // Must follow the size, anchor and position calls above, since it reads the overlay's
        // resulting frame.
        overlayLayer.computeBounds(bounds, overlayLayer.getBounds(cornerRadii));

        topLayer.setSize(iconSize * 0.40f, iconSize * 0.40f);
        topLayer.setAnchorPoint(0.5f, 0.5f, 0f);
        topLayer.setPosition(paddingLeft * 0.5f, iconSize * 0.5f, 0f);

        wiggleLayer.setSize(iconSize * 0.25f, iconSize * 0.25f);
        wiggleLayer.setAnchorPoint(0.5f, 0.5f, 0f);
        wiggleLayer.setPosition(paddingLeft * 0.5f, iconSize * 0.5f, 0f);
        // Edge bitmaps are a quarter of the icon size, e.g. 16 for iconSize 64. Their anchors pin
        // one to the top-left and the other to the bottom-right corner of bounds.
        float clearSize = iconSize * 0.25f;
        leftEdgeLayer.setSize(clearSize, clearSize);
        leftEdgeLayer.setAnchorPoint(0f, 0f, 0f);
        leftEdgeLayer.setPosition(bounds.left - 0f, bounds.top - 0f, 0f);

        rightEdgeLayer.setSize(clearSize, clearSize);
        rightEdgeLayer.setAnchorPoint(1f, 1f, 0f);
        rightEdgeLayer.setPosition(bounds.right + 0f, bounds.bottom + 0f, 0f);
    }

    /**
     * Lays out the background, the texts, the wiggle layer and the arrow for
     * the given bounds.
     */
    @Override
    public final void setBounds(float left, float top, float right, float bottom) {
        frame.set(left, top, right, bottom);

        // Layout changes are not animated until the release() below.
        PooledAnimator.obtain().active = false;
        drawNode.setSize(frame.width(), height);
        drawNode.setPosition(frame.width() / 2f, height / 2f, 0f);

        // Texts start right of the icon. subtitleText and detailText are
        // dropped when they don't fit the height.
        float offset = paddingLeft + 16;
        // Texts span the width right of the icon. With frame width 400 and paddingLeft 80 the
        // width is 304, truncated to int.
        titleText.setWidth((int) (frame.width() - offset));
        titleText.setPosition(frame.left + offset, 4, 0);
        // getLayoutHeight() is added to the running top, so the subtitle starts right under the title. The
        // title sits 4 from the top.
        float textTop = titleText.getLayoutHeight() + 4;
        subtitleText.setWidth((int) (frame.width() - offset));
        subtitleText.setPosition(frame.left + offset, textTop, 0);
        textTop += subtitleText.getLayoutHeight();

        // The title is never removed, even when it overflows. Removed texts come back only through
        // PageItemAnimator.onAddSublayer; a later setBounds where they fit does not reattach them.
        if (textTop > height) {
            subtitleText.removeFromSuperlayer();
            detailText.removeFromSuperlayer();
        } else {
            detailText.setWidth((int) (frame.width() - offset));
            detailText.setPosition(offset + frame.left, textTop, 0);

            if (detailText.getLayoutHeight() + textTop > height)
                detailText.removeFromSuperlayer();
        }

        // Set bitmap sublayers.
        PooledAnimator.release();
        // This runs after release(), so these changes are outside the animation-off block.
        if (wiggleEnabled) {
            if (wiggleLayer.superlayer == null)
                overlayLayer.addSublayer(wiggleLayer);
            // Reapplied here because recycle clears the wiggle bitmap.
            if (pageBitmaps != null && pageBitmaps.length >= 2)
                wiggleLayer.bitmap = highlighted ? pageBitmaps[1] : pageBitmaps[0];
        } else {
            wiggleLayer.removeFromSuperlayer();
            // Needed because setFlipped stops touching the animation once wiggle is off.
            overlayLayer.removeAnimation("wiggle");
        }
        // Compute arrowPath.
        float centerY = height / 2f;
        // A triangle 20 wide and 40 tall, with its point at right - 20 and its base on the right
        // edge. For right 400 and height 100 the points are (380,50), (400,30) and (400,70). It is
        // drawn only while active.
        arrowPath.reset();
        arrowPath.moveTo(right - 20f, centerY);
        arrowPath.lineTo(right, centerY - 20f);
        arrowPath.lineTo(right, centerY + 20f);
        arrowPath.close();
    }

}
