/*
 * Pooled cell that shows a PageFlow of pages over a ShadowPage background inside one controller
 * layer, and acts as a draggable cloud item. Callers get an instance from obtain, set source,
 * listener and tag, then place it with setBounds. recycle strips layers, animations and references
 * and hands the cell back to the static pool. Layout and recycling both clear the PooledAnimator's
 * active flag and run between obtain() and release(). A drag start hit-tests the renderer and
 * reports the touched page to the listener.
 */
package jp.co.sydatra.base.ebook.view.library.cloud;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.LinkedList;

import jp.co.sydatra.base.ebook.view.library.drawing.PositionHolder;
import jp.co.sydatra.base.ebook.view.library.gesture.CurlMode;
import jp.co.sydatra.base.ebook.view.library.gesture.PageFlow;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSource;
import jp.co.sydatra.base.ebook.view.library.gesture.PageView;
import jp.co.sydatra.base.ebook.view.library.gesture.ShadowPage;
import jp.co.sydatra.ebook.animation.Layer;
import jp.co.sydatra.ebook.animation.PooledAnimator;

public final class CloudCell implements CloudItemDraggable {
	/**
	 * Shared by all cells and guarded by synchronizing on itself; obtain takes from it and recycle
	 * adds to it.
	 */
	private static final LinkedList pool = new LinkedList();
	
	private final RectF bounds = new RectF();
	
	public CloudCellListener listener;
	public Object tag;
	public PageSource source;
	final Layer controller = new CloudCellHandler(this);
	public final ShadowPage background = new ShadowPage();
	public float startOffset = 0.0f;
	public float endOffset = 0.0f;
	public final PageFlow renderer = new PageFlow();
	
	public CloudCell() {
		this.renderer.mode = CurlMode.CLOUD;
		// The gap is copied once from the background's shadow height, so later changes to
		// shadowHeight do not reach the renderer.
		this.renderer.gap = this.background.shadowHeight;
		this.background.background.removeFromSuperlayer();
	}

	/**
	 * Returns the view of the renderer slot under the point, or null when no slot is there.
	 */
	private PageView findCellAt(float x, float y) {
		PageSlot itemAt = this.renderer.itemAt(x, y);
		return itemAt != null ? itemAt.getView() : null;
	}
	
	/**
	 * Returns a free pooled cell if there is one, otherwise a new one; pooled cells come back with
	 * null source, listener and tag.
	 */
	public static CloudCell obtain() {
		synchronized (pool) {
			if (pool.isEmpty())
				return new CloudCell();
			return (CloudCell)pool.poll();
		}
	}
	
	@Override
	public final Object getValue() {
		return this.tag;
	}

	@Override
	public final void onDragBegin(float startX, float startY) {
		PageView cellAt = this.findCellAt(startX, startY);
		if (cellAt != null && this.listener != null)
			this.listener.onCellTapped(cellAt);
	}

	@Override
	public final void setBounds(float left, float top, float right, float bottom) {
		this.bounds.set(left, top, right, bottom);
		PooledAnimator.obtain().active = false;
		
		final float shadowHeight = this.background.shadowHeight;
		// The background's y is the shadow height rather than bounds.top, and its curl spans the
		// full bounds width.
		this.background.setPosition(this.bounds.left, shadowHeight, 0);
		this.background.setCurlPosition(this.bounds.width());
		this.renderer.layoutVisible(this.bounds.left, this.bounds.top, 
				this.bounds.right, this.bounds.bottom);
		
		PooledAnimator.release();
	}

	@Override
	public final float getSize() {
		// For example startOffset 10 and endOffset 4 give a size of 14, while getMargin reports
		// only the 4.
		return this.startOffset + this.endOffset;
	}

	@Override
	public final void onDragMove(float originX, float originY) {
		this.findCellAt(originX, originY);
	}

	@Override
	public final float getMargin() {
		return this.endOffset;
	}

	@Override
	public final Layer getElement() {
		return this.controller;
	}

	@Override
	public final void recycle() {
		PooledAnimator.obtain().active = false;
		this.controller.removeFromSuperlayer();
		this.controller.removeAllSublayers();
		this.controller.removeAllAnimations();
		
		this.background.setPageDrawable((Drawable)null);
		this.background.removeAllAnimations();
		
		final PositionHolder group = this.renderer.pageGroup;
		group.setPoint(0, 0);
		group.removeAllAnimations();
		this.renderer.recycleAll();
		PooledAnimator.release();
		// The renderer's source is detached only after all of its slots have been recycled.
		this.renderer.setSource((PageSource)null);
		this.source = null;
		this.listener = null;
		this.tag = null;
		
		// Added to the pool only after every reference is cleared, so obtain never hands out a
		// cell still tied to an old listener, source or tag.
		synchronized (pool) {
			pool.offer(this);
		}
	}
}
