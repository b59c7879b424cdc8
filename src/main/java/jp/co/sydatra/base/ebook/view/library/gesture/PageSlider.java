package jp.co.sydatra.base.ebook.view.library.gesture;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.LinkedList;

import jp.co.sydatra.base.ebook.view.library.drawing.BitmapDrawer;
import jp.co.sydatra.ebook.animation.Layer;
import jp.co.sydatra.ebook.animation.PooledAnimator;

/**
 * A cell holding a strip of pages and an optional header. Pages can be
 * dragged out of the strip and dropped into it.
 */
public final class PageSlider implements CellView {

	/** Root layer of this cell. */
	public final Layer touchAnim = new PageSliderAnimator(this);
	/** Icon shown while dragging is locked. */
	private final BitmapDrawer overlayLayer = new BitmapDrawer();

	/** Bar at the top of the cell; the pages start below its shadowHeight. */
	public final ShadowPage scrollBar = new ShadowPage();
	/** Pane of page viewers. */
	public final PageFlow pageStrip;

	/** Bounds last passed to setBounds. */
	private final RectF bounds = new RectF();

	/**
	 * Height of the strip area without gap and header. It also sets the bottom edge band in
	 * dropChild and the threshold in scrollBy.
	 */
	public float baseHeight = 0;

	/** Margin returned by getMargin and added to the size. */
	public float gap = 0;

	/** Application-defined data returned by getValue(). */
	public Object tag;

	/** Optional header shown in this cell. */
	public Host header = null;

	/** Index of the page picked up by childAt, or -1. */
	int pendingIndex = -1;

	/** Index of the drop placeholder, or -1. */
	int selectedIndex = -1;

	/** Notified of taps on pages or, while dragging is locked, on the cell. */
	public PageEventListener listener;
	/** Normal and highlighted icon bitmaps. If not supplied, ignored. */
	public Bitmap[] bitmaps = null;
	/** Whether the highlighted icon bitmap is shown. */
	public boolean flipped;

	private static final LinkedList pool = new LinkedList();

	/**
	 * Gets a page strip from the pool, or creates a new one if the pool is
	 * empty.
	 */
	public static PageSlider obtain() {
		// recycle leaves header, bitmaps, flipped, baseHeight, gap and both indices as they were.
		synchronized (pool) {
			return pool.isEmpty() ? new PageSlider()
					: (PageSlider) pool.poll();
		}
	}

	/**
	 * Uses the rect from the last setBounds, which is all zeros before the first call. The strip
	 * places the pages it has laid out within it without binding them again.
	 */
	public final void updateBounds() {
		pageStrip.layoutVisible(bounds.left, bounds.top, bounds.right,
				bounds.bottom);
	}

	/**
	 * Inserts the drop placeholder at the given index, sized like the dragged
	 * page.
	 */
	private void selectIndex(final int index, final PageHit item) {
		// The placeholder copies the dragged page's size so the strip keeps that spacing.
		final PageView page = item.getItem();
		placeholder.height = page.getSize();
		placeholder.gap = page.getMargin();
		// Shifted before onItemInserted because the adapter maps indices with both fields. With
		// pending 2 and an insert at 2, pending becomes 3.
		if (pendingIndex >= index)
			++pendingIndex;
		selectedIndex = index;
		pageStrip.onItemInserted(index);
		updateBounds();
	}

	@Override
	public final FlingScroller getState() {
		return null;
	}

	/**
	 * Whether dragging is locked. While locked, no page can be picked up or
	 * hit-tested, and taps are reported for the whole cell.
	 */
	public static void setDragLocked(boolean locked) {
		// touchLocked is static, so this locks every PageSlider at once.
		CurlView.touchLocked = locked;
	}

	@Override
	public final void onDrag(float x, float y) {
		// While locked, any drag reports the whole cell and does no hit test. Touches on the
		// header, [offset, offset + height), are ignored.
		if (CurlView.touchLocked) {
			if (listener != null)
				listener.onStart(this);
		} else if (!((header != null) && (header.getOffset() <= y) && (y < header
				.getOffset()
				+ header.getHeight()))) {
			final PageView page = pageAt(x, y);
			if (page != null && listener != null)
				listener.onPageChanged(page);
		}
	}

	@Override
	public final void onPress(float x, float y) {
		if (CurlView.touchLocked) {
			if (listener != null)
				listener.onEnd(this);
		} else if (!((header != null) && (header.getOffset() <= y) && (y < header
				.getOffset()
				+ header.getHeight()))) {
			final PageView page = pageAt(x, y);
			if (page != null && listener != null) {
				listener.onTransition(this, page);
			}
		}
	}

	private PageView pageAt(final float x, final float y) {
		final PageSlot item = pageStrip.itemAt(x, y);
		return (item == null) ? null : item.getView();
	}

	/**
	 * Undoes selectIndex: with pending 3 and the placeholder at 2, pending goes back to 2.
	 */
	private void clearSelection() {
		if (selectedIndex >= 0) {
			int index = selectedIndex;
			if (pendingIndex > index)
				--pendingIndex;
			selectedIndex = -1;
			pageStrip.onItemRemoved(index);
			updateBounds();
		}
	}

	@Override
	public final void onAttach() {
		// Drops a pending pickup without reinserting it; the adapter counts that page again.
		if (pendingIndex >= 0)
			pendingIndex = -1;
	}

	@Override
	public final void onDetach() {
		// Removes the placeholder but keeps any pending pickup.
		clearSelection();
	}

	@Override
	public final void placeChild(CellItem item, float x, float y) {
		dropChild(item, x, y);
	}

	@Override
	public final void dropChild(CellItem item, float x, float y) {
		// Only moves the placeholder. dragChild puts the page into it.
		final PageSlot slot = pageStrip.itemAt(x, y);
		if (slot != null) {
			final int pos = slot.getIndex();
			if (pos != selectedIndex) {
				clearSelection();
				selectIndex(pos, (PageHit) item);
			}
		} else if (adapter == null) {
			// No adapter: nowhere to place the item.
			clearSelection();
		} else if ((y < 8) || (y > baseHeight - 8)) {
			// Too close to the top or bottom edge.
			clearSelection();
		} else {
			// Not over a page: place the item at the end.
			int pos = selectionAdapter.getCount();
			// The count includes an existing placeholder, hence pos - 1. With 5 pages and no
			// placeholder, it goes in at 5. With a placeholder at 1 the count is 6, so it moves to
			// 5.
			if (selectedIndex < 0)
				selectIndex(pos, (PageHit) item);
			else if (selectedIndex != pos - 1) {
				clearSelection();
				selectIndex(pos - 1, (PageHit) item);
			}
		}
	}

	@Override
	public final boolean dragChild(final CellItem item, float x, float y) {
		// Commits the drop. It returns false when no placeholder is left, e.g. in the edge band or
		// with no adapter.
		dropChild(item, x, y);
		if (selectedIndex >= 0) {
			final Layer sublayer = item.getController();
			final float[] rect = new float[] { 0, 0, 0, 0 };
			sublayer.getBounds(rect);
			final float[] anchor = new float[] { 0, 0, 0 };
			sublayer.getAnchorInto(anchor);
			// rect is x, y, width, height. Rect (10,20,100,50) with anchor (0.5,0.5) gives
			// (60,45), converted into pageGroup space so the page keeps its place when moved
			// there.
			float[] point = new float[] { rect[0] + rect[2] * anchor[0],
					rect[1] + rect[3] * anchor[1] };
			sublayer.convertPointTo(point, pageStrip.pageGroup);
			PooledAnimator.obtain().active = false;
			sublayer.setPosition(point[0], point[1], 0);
			PooledAnimator.release();

			final int index = selectedIndex;
			final PageSlotImpl pagePlacer = (PageSlotImpl) item;
			if (!pageStrip.replaceView(index, pagePlacer.page))
				pagePlacer.active = true;
			updateBounds();
			// The placeholder slot now holds the page. toIndex records where it landed.
			selectedIndex = -1;
			pagePlacer.toIndex = index;
			return true;
		}
		return false;
	}

	@Override
	public final CellItem childAt(float x, float y) {
		final boolean inHeader = (header != null)
				&& (header.getOffset() <= y)
				&& (y < header.getOffset() + header.getHeight());
		// No pickup while locked, on the header, or at or above the scroll bar's shadowHeight.
		if (CurlView.touchLocked || inHeader || y <= scrollBar.shadowHeight)
			return null;

		final PageSlot item = pageStrip.itemAt(x, y);
		if (item != null) {
			final PageView page = item.getView();
			if (page != null) {
				final int pos = item.getIndex();
				// The placeholder cannot be picked up. pendingIndex is set before removeView, so
				// the adapter already skips the page.
				if (pos != selectedIndex) {
					if (selectedIndex >= pos)
						--selectedIndex;
					pendingIndex = pos;
					pageStrip.removeView(pos);
					updateBounds();
					return new PageSlotImpl(page, pos);
				}
			}
		}
		return null;
	}

	@Override
	public final CellItem hitTest(float x, float y) {
		final boolean inHeader = (header != null)
				&& (header.getOffset() <= y)
				&& (y < header.getOffset() + header.getHeight());
		if (CurlView.touchLocked || inHeader || y <= scrollBar.shadowHeight)
			return null;

		// Same filters as childAt, but the strip is not changed.
		final PageSlot item = pageStrip.itemAt(x, y);
		if (item != null) {
			final PageView page = item.getView();
			if (page != null) {
				final int index = item.getIndex();
				if (index != selectedIndex)
					return new PageSlotImpl(page, index);
			}
		}
		return null;
	}

	@Override
	public final void setBounds(float l, float t, float r, float b) {
		bounds.set(l, t, r, b);
		PooledAnimator.obtain().active = false;

		// The strip keeps the label height its adapter set and takes the row's width, as
		// CurlView.setBounds and CloudCell.setBounds give theirs.
		float shadowHeight = scrollBar.shadowHeight;
		scrollBar.setPosition(bounds.left, shadowHeight, 0f);
		scrollBar.setCurlPosition(bounds.width());
		// The lock icon is a square 2 * shadowHeight wide. With shadowHeight 20 and width 400 it
		// is 40x40, centred at (360,10). Its bitmap is picked only when it is first attached;
		// setHighlight updates it later.
		if (CurlView.touchLocked) {
			if (overlayLayer.superlayer == null) {
				touchAnim.addSublayer(overlayLayer);
				if (bitmaps != null && bitmaps.length >= 2)
					overlayLayer.bitmap = flipped ? bitmaps[1] : bitmaps[0];
			}
			overlayLayer.setAnchorPoint(0.5f, 0.5f, 0f);
			overlayLayer.setSize(shadowHeight * 2f, shadowHeight * 2f);
			overlayLayer.setPosition(bounds.width() - shadowHeight * 2f,
					shadowHeight / 2f, 0f);
		} else {
			overlayLayer.removeFromSuperlayer();
		}
		updateBounds();
		PooledAnimator.release();
	}

	@Override
	public final float getSize() {
		// E.g. baseHeight 200, gap 4 and header 30 give 234.
		return (header != null) ? baseHeight + this.gap + header.getHeight()
				: baseHeight + this.gap;
	}

	@Override
	public final float getMargin() {
		return gap;
	}

	@Override
	public final void animateTo(int y, float totalHeight,
			long startDelay) {
	}

	@Override
	public final Layer getElement() {
		return touchAnim;
	}

	@Override
	public final Object getValue() {
		return tag;
	}

	@Override
	public final void recycle() {
		PooledAnimator.obtain().active = false;

		touchAnim.removeFromSuperlayer();
		touchAnim.removeAllSublayers();
		touchAnim.removeAllAnimations();
		scrollBar.setPageDrawable((Drawable) null);
		scrollBar.removeAllAnimations();
		pageStrip.pageGroup.setPoint(0, 0);
		pageStrip.pageGroup.removeAllAnimations();
		pageStrip.recycleAll();

		PooledAnimator.release();
		pageStrip.setSource((PageSource) null);
		tag = null;
		adapter = null;
		listener = null;
		synchronized (pool) {
			pool.offer(this);
		}
	}

	@Override
	public final void addChild(CellItem item) {
		// Only a page picked up by childAt is reinserted, at its original index. Otherwise the
		// item is ignored.
		if (pendingIndex >= 0) {
			final Layer sublayer = item.getController();
			final float[] rect = new float[] { 0, 0, 0, 0 };
			sublayer.getBounds(rect);
			final float[] anchor = new float[] { 0, 0, 0 };
			sublayer.getAnchorInto(anchor);
			float[] point = new float[] { rect[0] + rect[2] * anchor[0],
					rect[1] + rect[3] * anchor[1] };
			sublayer.convertPointTo(point, pageStrip.pageGroup);
			PooledAnimator.obtain().active = false;
			sublayer.setPosition(point[0], point[1], 0);
			PooledAnimator.release();

			final int pos = pendingIndex;
			if (selectedIndex >= pos)
				++selectedIndex;
			// Cleared before insertView so the adapter counts the page again.
			pendingIndex = -1;
			final PageSlotImpl pageItem = (PageSlotImpl) item;
			if (!pageStrip.insertView(pos, pageItem.page))
				pageItem.active = true;
			updateBounds();
		}
	}

	/** Placeholder page shown at the drop position. */
	final EmptyPageItem placeholder = new EmptyPageItem();

	/** Source of the strip: the adapter's pages plus the drop placeholder. */
	public final PageSource selectionAdapter = new PageSliderAdapter(this);

	/**
	 * Must be set before the strip queries selectionAdapter, whose count reads this adapter's
	 * count.
	 */
	public PageSource adapter;

	/**
	 * Creates a cell with an empty page strip.
	 */
	public PageSlider() {
		pageStrip = new PageFlow();
		pageStrip.mode = CurlMode.VERTICAL;
		// The gap is taken from shadowHeight only once, here.
		pageStrip.gap = scrollBar.shadowHeight;
		scrollBar.background.removeFromSuperlayer();
	}

	public final void visitSlots(SlotVisitor visitor) {
		// The visitor never sees the placeholder.
		pageStrip.forEachSlot(new PageSliderHitFilter(this, visitor));
	}

	/**
	 * Whether y lies on the header or, when there is no header, below the
	 * pages.
	 */
	@Override
	public final boolean scrollBy(float y) {
		if (header != null)
			return header.getOffset() <= y
					&& y < header.getOffset() + header.getHeight();
		return y > baseHeight;
	}

	public final void setHeaderItem(Host newHost) {
		// The old header is released only if it has a node.
		if ((header != null) && (header.getNode() != null)) {
			header.getNode().removeFromSuperlayer();
			header.release();
		}
		header = newHost;
		if (header != null) {
			final Layer inner = header.getNode();
			if (inner != null) {
				// Added at height 0 with animation off. The final size is set after release(), so
				// that change is not under the animation-off block.
				PooledAnimator.obtain().active = false;
				// measure runs before the header's offset and height are read.
				header.measure(bounds.width());
				inner.setAnchorPoint(0f, 0f, 0f);
				inner.setPosition(bounds.left, header.getOffset(), 0f);
				inner.setSize(bounds.width(), 0f);
				touchAnim.addSublayer(inner);
				PooledAnimator.release();
				inner.setSize(bounds.width(), header.getHeight());
			}
		}
	}

	public final void setHighlight(boolean highlight) {
		flipped = highlight;
		// Updated even while the lock icon is not attached.
		if (bitmaps != null && bitmaps.length >= 2)
			overlayLayer.bitmap = flipped ? bitmaps[1] : bitmaps[0];
	}
}
