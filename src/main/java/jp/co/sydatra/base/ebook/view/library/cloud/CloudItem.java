/*
 * A pooled list row that draws a thumbnail beside up to three lines of text. Callers take items
 * from obtain, size them through thumbnailWidth, contentHeight, setBounds and setThumbnail, and
 * give them back with recycle. recycle resets the listener, tag, bitmaps and heights and returns
 * the item to the shared pool. The event layer is the element handed to the list; its sublayer
 * hook builds the content, thumbnail and text layers. The background layer paints the row from
 * contentHeight, footerHeight and the paints held here. Layout changes run with the pooled
 * animator marked inactive between obtain and release.
 */
package jp.co.sydatra.base.ebook.view.library.cloud;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.LinkedList;

import jp.co.sydatra.base.ebook.view.library.gesture.PageView;
import jp.co.sydatra.base.ebook.view.library.drawing.BitmapDrawer;
import jp.co.sydatra.base.ebook.view.library.drawing.TextLayout;
import jp.co.sydatra.ebook.animation.Layer;
import jp.co.sydatra.ebook.animation.PooledAnimator;

public final class CloudItem implements PageView {

    /**
     * Told when the row is shown, hidden or recycled; recycle sets it to null.
     */
    public CloudItemListener listener;
    /**
     * setBounds starts the text column at thumbnailWidth + 16. recycle leaves these sizes as they
     * are, so set them again after each obtain.
     */
    public float thumbnailWidth, thumbnailHeight;
    /**
     * Returned by getElement. Adding a sublayer to it attaches the rest of the row's layers.
     */
    public final Layer eventLayer = new CloudItemEventLayer(this);
    final Layer contentLayer = new CloudItemBackgroundLayer(this);
    public final BitmapDrawer thumbnailLayer = new BitmapDrawer();
	private final BitmapDrawer stageLayer = new BitmapDrawer();
	public final TextLayout titleText = new TextLayout();
	public final TextLayout subtitleText = new TextLayout();
	public final TextLayout detailText = new TextLayout();
	/**
	 * contentHeight is the height of the white area and the cut-off for text lines. footerHeight
	 * is also the margin. recycle zeroes both.
	 */
	public float contentHeight = 0.0F, footerHeight;
    public Object tag;
    
    /**
     * The items here are synchronized on the pool itself in obtain and recycle. Nothing limits how
     * many items it holds.
     */
    private static final LinkedList pool = new LinkedList();

    /**
     * Returns a new empty string for null; any other argument is returned as it is.
     */
    public static final String nullToEmpty(String s) {
        return s == null ? new String("") : s;
    }

    /**
     * poll takes the head and recycle offers to the tail, so the oldest recycled item is reused
     * first. A new item is built only when the pool is empty. Reused items keep their previous
     * title color and thumbnail size.
     */
    public static CloudItem obtain() {
        synchronized (pool) {
            CloudItem cloudItem;
            if (pool.isEmpty()) {
                cloudItem = new CloudItem();
            } else {
                cloudItem = (CloudItem) pool.poll();
            }
            return cloudItem;
        }
    }
    
	private final RectF boundsRect = new RectF();

	final Paint fillPaint = new Paint();
	final Paint borderPaint = new Paint();
    {
        fillPaint.setColor(android.graphics.Color.WHITE);
        contentLayer.setAnchorPoint(0.5F, 0.5F, 0.5F);
        titleText.setAnchorPoint(0.0F, 0.0F, 0.0F);
        titleText.setTextColor(Color.DKGRAY);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setTextSize(30.0F);
        subtitleText.setAnchorPoint(0.0F, 0.0F, 0.0F);
        subtitleText.setTextColor(Color.GRAY);
        subtitleText.setTextSize(25.0F);
        detailText.setAnchorPoint(0.0F, 0.0F, 0.0F);
        detailText.setTextColor(Color.GRAY);
        detailText.setTextSize(25.0F);
    }

    @Override
    public final Object getValue() {
		return tag;
    }

	@Override
    public final void setBounds(float l, float t, float r, float b) {
		boundsRect.set(l, t, r, b);
        PooledAnimator.obtain().active = false;
        contentLayer.setSize(boundsRect.width(), contentHeight);
        contentLayer.setPosition(boundsRect.width() / 2.0F, contentHeight / 2.0F, 0.0F);
        float textOffsetX = thumbnailWidth + 16.0F;
        float textY = 4.0F;
        titleText.setWidth((int)(boundsRect.width() - textOffsetX));
        titleText.setPosition(boundsRect.left + textOffsetX, textY, 0.0F);
        textY = 4.0F + titleText.getLayoutHeight();
        subtitleText.setWidth((int)(boundsRect.width() - textOffsetX));
        subtitleText.setPosition(boundsRect.left + textOffsetX, textY, 0.0F);
        textY += subtitleText.getLayoutHeight();
        // Hide the text lines that no longer fit into the content height
        if (textY > contentHeight) {
            // Removed lines come back only through CloudItemEventLayer.onAddSublayer, which
            // re-adds any text layer that has no superlayer.
            subtitleText.removeFromSuperlayer();
            detailText.removeFromSuperlayer();
        } else {
            detailText.setWidth((int)(boundsRect.width() - textOffsetX));
            detailText.setPosition(boundsRect.left + textOffsetX, textY, 0.0F);
            textY += detailText.getLayoutHeight();
            if (textY > contentHeight) {
                detailText.removeFromSuperlayer();
            }
        }
        PooledAnimator.release();
	}

	/**
	 * Shared by every item's thumbnail insertion.
	 */
	private static final Interpolator interpolator = new AccelerateInterpolator();
	/**
	 * The size and position are updated with the animator inactive. The animator becomes active,
	 * with the accelerate interpolator, only when the thumbnail is not yet under the content layer
	 * and the bitmap actually changed. Index 0 places it ahead of the text layers in the content
	 * layer.
	 */
	public final void setThumbnail(Bitmap bitmap) {
		boolean different = (thumbnailLayer.bitmap != bitmap);
		PooledAnimator poAnimator = PooledAnimator.obtain();
		poAnimator.active = false;
		thumbnailLayer.bitmap = bitmap;
		layoutThumbnail();
		if (thumbnailLayer.superlayer != contentLayer) {
			poAnimator.active = different;
			poAnimator.interpolator = interpolator;
			contentLayer.insertSublayer(thumbnailLayer, 0);
		}
		PooledAnimator.release();
	}
	
	/**
	 * Only the title color changes: gray when selected, dark gray otherwise. The Boolean is
	 * unboxed, so null throws a NullPointerException.
	 */
	public final void setSelected(Boolean selected) {
		if (selected) {
			titleText.setTextColor(Color.GRAY);
		} else {
			titleText.setTextColor(Color.DKGRAY);
		}
	}
	
	/**
	 * The anchor is centred and the position is (4 + w/2, h/2), so the thumbnail's left edge sits
	 * 4 in and its top at 0. Example: w 100, h 140 gives (54, 70).
	 */
	public final void layoutThumbnail() {
		thumbnailLayer.setSize(thumbnailWidth, thumbnailHeight);
        thumbnailLayer.setAnchorPoint(0.5F, 0.5F, 0.0F);
        thumbnailLayer.setPosition(4.0F + thumbnailWidth * 0.5F, thumbnailHeight * 0.5F, 0.0F);
	}

    @Override
    public final float getSize() {
        return contentHeight + footerHeight + extraSpace;
    }

    @Override
    public final float getMargin() {
        return footerHeight;
    }

    @Override
    public final Layer getElement() {
        return eventLayer;
    }

    private float extraSpace = 0.0F;

    @Override
    public final void recycle() {
        if (listener != null) {
            listener.onItemRecycled(this);
        }

        PooledAnimator.obtain().active = false;
        stageLayer.removeAllAnimations();
        // Removing the event layer's sublayers also detaches the content layer. The text layers
        // stay under the content layer.
        eventLayer.removeFromSuperlayer();
        eventLayer.removeAllSublayers();
        eventLayer.removeAllAnimations();

        thumbnailLayer.removeFromSuperlayer();
        thumbnailLayer.removeAllSublayers();
        thumbnailLayer.removeAllAnimations();

        contentLayer.removeAllAnimations();
        titleText.removeAllAnimations();
        subtitleText.removeAllAnimations();
        detailText.removeAllAnimations();
        PooledAnimator.release();

        thumbnailLayer.bitmap = null;
        stageLayer.bitmap = null;
        listener = null;
        tag = null;
        contentHeight = 0.0F;
        footerHeight = 0.0F;
        extraSpace = 0.0F;
        // Pooling happens after the reset, so obtain never hands out an item that still holds
        // stale state.
        synchronized (pool) {
            pool.offer(this);
        }
    }
    
}
