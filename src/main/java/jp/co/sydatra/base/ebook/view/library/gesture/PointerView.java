/*
 * Host that shows an Android View inside the layer tree, on a dark panel with an upward triangular
 * pointer. The view is held by a ViewLayer under the PointerNode. measure sizes the view to a
 * given width and records its height, and dispatchTouch shifts touch events into the view's
 * coordinates. release detaches both layers and drops the view and tag.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import jp.co.sydatra.base.ebook.view.library.drawing.ViewLayer;
import jp.co.sydatra.ebook.animation.Layer;
import jp.co.sydatra.ebook.animation.PooledAnimator;

public final class PointerView implements Host {

	final float[] bounds = new float[4];
	final Paint paint = new Paint();
	final Path path = new Path();
	/** ページノード */
	public final Layer node = new PointerNode(this);
	/** 内容描画ノード */
	final ViewLayer transform = new ViewLayer();

	/** 全体高さ */
	public float height = 200f;
	
	/**
	 * オフセット
	 */
	public float offset = 0f;

	/**
	 * 任意のデータ。
	 */
	public Object tag;

	/**
	 * コンストラクタ。
	 */
	public PointerView() {
		paint.setColor(0xFF222222);
		paint.setStyle(Paint.Style.FILL);
		
		transform.setAnchorPoint(0, 0, 0);
		transform.setPosition(0, 0, 0);
	}

	@Override
	public Layer getNode() {
		return node;
	}

	/**
	 * x を頂点とする三角形のポインタ形状を作ります。
	 */
	public void buildPointer(float x) {
		// The apex is at (x, -20) and the base is 40 wide on y 0; for x 100 the points are
		// (100,-20), (80,0) and (120,0), above the node's top edge.
		path.reset();
		path.moveTo(x, -20);
		path.lineTo(x-20, 0);
		path.lineTo(x+20, 0);
		path.close();
	}
	
	/**
	 * 表示ビューを登録します。
	 */
	public void setView(View view) {
		transform.view = view;
	}
	
	
	@Override
	public boolean dispatchTouch(MotionEvent event) {
		final ViewLayer node = transform;
		// Returns false without dispatching when no view is set or the layer is not in a tree.
		if (node.view == null)
			return false;
		if (node.getRootLayer() == null)
			return false;
		final float[] bounds = node.bounds;
		// Converts the layer's origin into root coordinates; if the layer sits at (30, 50), a
		// touch at (40, 60) reaches the view as (10, 10).
		bounds[0] = bounds[1] = bounds[2] = 0;
		node.convertPointTo(bounds, node.getRootLayer());
		final float x = bounds[0], y = bounds[1];
		event.offsetLocation(-x, -y);
		final float ex = event.getX(), ey = event.getY();
		boolean r = 0 <= ex && ex <= node.view.getWidth()
				&& 0 <= ey && ey <= node.view.getHeight();
		// The view receives the event even when the touch is outside it, and the location is
		// restored afterwards so the caller's event is left unchanged.
		node.view.dispatchTouchEvent(event);
		event.offsetLocation(x, y);
		return r;
	}

	@Override
	public float getHeight() {
		return height;
	}

	@Override
	public void measure(float width) {
		final ViewLayer node = transform;
		if (node.view != null) {
			// The width is truncated to int, and the height is requested as wrap content.
			int w = (int) width;
			int h = ViewGroup.LayoutParams.WRAP_CONTENT;
			int mw = View.MeasureSpec.makeMeasureSpec(w,
					ViewLayer.toMeasureMode(w));
			int mh = View.MeasureSpec.makeMeasureSpec(h,
					ViewLayer.toMeasureMode(h));
			try {
				node.view.measure(mw, mh);
			} catch (StackOverflowError e) {
				// measure 中の StackOverflowError は無視する
			}
			// Layout uses whatever measured size the view holds, even if measure ended in a
			// StackOverflowError.
			node.view.layout(0, 0, node.view.getMeasuredWidth(),
					node.view.getMeasuredHeight());
			// height changes only when a view is set; otherwise it keeps its previous or default
			// value.
			this.height = transform.view.getMeasuredHeight();
		}
	}

	@Override
	public Object getTag() {
		return tag;
	}

	@Override
	public float getOffset() {
		return offset;
	}

	@Override
	public void release() {
		// Layers and animations are detached between an obtain with active false and its release;
		// height and offset keep their values.
		PooledAnimator.obtain().active = false;
		transform.removeFromSuperlayer();
		transform.removeAllAnimations();
		node.removeFromSuperlayer();
		node.removeAllSublayers();
		node.removeAllAnimations();
		PooledAnimator.release();
		transform.view = null;
		tag = null;
	}

}
