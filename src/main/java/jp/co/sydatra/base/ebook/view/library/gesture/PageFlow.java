/*
 * Lays out pages in a row or column and keeps only those that reach into a visible range. Pages
 * come from a PageSource. Each shown page sits in a PooledSlot in slots, in page order, and its
 * Layer is a sublayer of pageGroup. updateBounds rebuilds the layout from page 0, while
 * layoutVisible restacks the existing pages from leadingEdge, drops those outside the range and
 * adds neighbours at both ends; both then clip the pages to the bounds. The insert, remove and
 * replace methods keep slot indices in step with changes to the source.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import java.util.LinkedList;
import java.util.Queue;
import jp.co.sydatra.base.ebook.view.library.drawing.PositionHolder;
import jp.co.sydatra.ebook.animation.Layer;
import jp.co.sydatra.ebook.animation.PooledAnimator;

public final class PageFlow
{
	private static final Axis horizontalAxis = new HorizontalAxis();
	private static final Axis verticalAxis = new VerticalAxis();
	public final PositionHolder pageGroup = new PositionHolder();

	/**
	 * HORIZONTAL lays pages along x and VERTICAL along y. With any other value, updateBounds and
	 * layoutVisible do nothing, and itemAt and findCenteredView treat the mode as vertical.
	 */
	public int mode = CurlMode.HORIZONTAL;
	private PageSource source;
	/**
	 * Used as the margin before page 0 in fillFromStart, and as the tolerance in findCenteredView.
	 */
	public float gap = 0.0F;
	/**
	 * A position buffer reused by every layout call. withCoord(scratch, scratch, v) replaces only
	 * the layout-axis value, so the other coordinates given to a layer are whatever the buffer
	 * last held.
	 */
	private final float[] scratch = new float[] { 0.0F, 0.0F, 0.0F };
	/**
	 * PooledSlot entries in ascending page order. layoutRange extends the list from its first and
	 * last entries, and replaceView assumes consecutive indices.
	 */
	private final LinkedList slots = new LinkedList();
	private final Queue pool = new LinkedList();
	/**
	 * The axis coordinate of the first laid-out page; layoutRange restacks the other pages from
	 * here.
	 */
	private float leadingEdge = 0.0F;

	/**
	 * With existing pages and leadingEdge before paramFloat2, this keeps the first page at
	 * leadingEdge, restacks the rest, trims pages outside (paramFloat1, paramFloat2) and fills the
	 * gaps at both ends. Otherwise, or if every page was trimmed, it rebuilds with fillFromStart.
	 */
	private void layoutRange(Axis paramAxis, float paramFloat1, float paramFloat2) {
		if ((!this.slots.isEmpty()) && (this.leadingEdge < paramFloat2)) {
			float f3 = ((PooledSlot)this.slots.getFirst()).view.getMargin();
			float f2 = this.leadingEdge - f3;
			float[] arrayOfFloat = this.scratch;

			// reposition the laid out pages and drop those outside the range
			int i = 0;
			while (i < this.slots.size()) {
				PooledSlot localPooledSlot = (PooledSlot)this.slots.get(i);
				float f4 = localPooledSlot.view.getMargin();
				Layer localLayer1 = localPooledSlot.view.getElement();
				// Each page starts at the previous page's end plus the larger of the two margins;
				// the first page, whose margins are both its own, lands exactly on leadingEdge.
				// For example, an end of 300 with margins 4 and 10 gives a start of 310.
				float f1 = Math.max(f4, f3) + f2;
				if (f1 < paramFloat2) {
					f2 = f1 + localPooledSlot.view.getSize();
					if (f2 > paramFloat1) {
						localLayer1.setPositionValues(paramAxis.withCoord(arrayOfFloat, arrayOfFloat, f1));
					} else {
						this.slots.remove(i);
						localPooledSlot.release();
						i -= 1;
					}
				} else {
					// The page starts at or past the range end. f2 is left unchanged and the
					// previous margin carries on.
					this.slots.remove(i);
					localPooledSlot.release();
					i -= 1;
					f4 = f3;
				}
				i += 1;
				f3 = f4;
			}

			if (!this.slots.isEmpty()) {
				PooledSlot slot1 = (PooledSlot)this.slots.getFirst();

				int l = slot1.index;
				float f6 = slot1.view.getMargin();
				Layer localLayer3 = slot1.view.getElement();
				float startPos = paramAxis.getCoord(localLayer3.getPositionInto(arrayOfFloat));
				i = l;

				// prepend pages in front of the first one while they still reach into the range
				while ((i > 0) && (startPos > paramFloat1)) {
					PageView localPageView = (PageView)this.source.getItem(i - 1, obtainView());
					float f1 = localPageView.getMargin();
					// f2 is where the earlier page must end. With startPos 100, margins 10 and 8,
					// and a size of 300, the page ends at 90 and starts at -210, which ends the
					// loop for a range starting at 0.
					f2 = startPos - Math.max(f1, f6);
					if (f2 > paramFloat1) {
						this.slots.addFirst(PooledSlot.obtain(i - 1, localPageView));

						startPos = f2 - localPageView.getSize();
						Layer localLayer2 = localPageView.getElement();
						localLayer2.setPositionValues(paramAxis.withCoord(arrayOfFloat, arrayOfFloat, startPos));
						// Inserted at sublayer 0, matching the page's place at the head of slots.
						this.pageGroup.insertSublayer(localLayer2, 0);
					} else {
						localPageView.recycle();
						break;
					}

					f6 = f1;
					i -= 1;
				}

				l = this.source.getCount();
				PooledSlot slot2 = (PooledSlot)this.slots.getLast();

				i = slot2.index;
				float f4 = slot2.view.getMargin();
				Layer localLayer4 = slot2.view.getElement();
				float f5 = paramAxis.getCoord(localLayer4.getPositionInto(arrayOfFloat));
				float endPos = slot2.view.getSize() + f5;

				// append pages after the last one while they still start inside the range
				while ((i + 1 < l) && (endPos < paramFloat2)) {
					PageView localPageView = (PageView)this.source.getItem(i + 1, obtainView());
					float f7 = localPageView.getMargin();
					float f8 = endPos + Math.max(f7, f4);

					if (f8 < paramFloat2) {
						this.slots.addLast(PooledSlot.obtain(i + 1, localPageView));
						Layer localLayer2 = localPageView.getElement();
						// The new layer is first set to the range end while the obtained
						// PooledAnimator has active set to false, and then, after release, set to
						// its computed start f8.
						PooledAnimator.obtain().active = false;
						localLayer2.setPositionValues(paramAxis.withCoord(arrayOfFloat, arrayOfFloat, paramFloat2));
						PooledAnimator.release();
						localLayer2.setPositionValues(paramAxis.withCoord(arrayOfFloat, arrayOfFloat, f8));
						this.pageGroup.addSublayer(localLayer2);
						endPos = localPageView.getSize() + f8;
					} else {
						localPageView.recycle();
						break;
					}

					f4 = f7;
					i += 1;
				}

				// The first page's start after any prepending becomes the anchor for the next
				// call.
				this.leadingEdge = startPos;
			} else {
				fillFromStart(paramAxis, paramFloat1, paramFloat2);
			}
		} else {
			fillFromStart(paramAxis, paramFloat1, paramFloat2);
		}
	}

	/**
	 * Releases every slot, then walks the pages from index 0 to find the first one that ends after
	 * startBound. From there it lays out pages while each starts before endBound.
	 */
	private void fillFromStart(Axis axis, float startBound, float endBound) {
		recycleAll();
		if (this.source == null) {
			return;
		}

		int itemCount = this.source.getCount();
		float currentPos = 0.0F;
		float prevMargin = this.gap;
		int index = 0;

		// find the first page that ends after the start bound
		while (true) {
			if (index >= itemCount) {
				// No page reaches past startBound, so nothing is laid out and leadingEdge keeps
				// its old value.
				index = -1;
				break;
			}

			PageView view = (PageView) this.source.getItem(index, obtainView());
			float size = view.getSize();
			float margin = view.getMargin();
			view.recycle();
			// For example, with gap 10 and pages of size 100 and margin 4, the ends are 110, 214
			// and 318. With startBound 250, layout begins at page 2, placed at 218.
			float pos = currentPos + Math.max(prevMargin, margin) + size;
			if (pos > startBound) {
				break;
			}

			currentPos = pos;
			prevMargin = margin;
			index += 1;
		}

		if (index >= 0) {
			float[] scratch = this.scratch;
			while (index < itemCount) {
				PageView view = (PageView) this.source.getItem(index, obtainView());
				float margin = view.getMargin();
				float pos = currentPos + Math.max(margin, prevMargin);
				if (!(pos < endBound)) {
					view.recycle();
					break;
				}

				slots.addLast(PooledSlot.obtain(index, view));
				Layer layer = view.getElement();
				layer.setPositionValues(axis.withCoord(scratch, scratch, pos));
				pageGroup.addSublayer(layer);
				currentPos = pos + view.getSize();
				prevMargin = margin;
				index += 1;
			}
		}

		if (!this.slots.isEmpty()) {
			float[] scratch = this.scratch;
			this.leadingEdge = axis.getCoord(((PooledSlot)this.slots.getFirst()).view.getElement().getPositionInto(scratch));
		}
	}

	/**
	 * Sets each page's visible rectangle in the page's own coordinates: the bounds minus the layer
	 * position, cut to [0, size] along the layout axis and left uncut across it. A page whose
	 * rectangle would be empty keeps its earlier bounds.
	 */
	private void clipItems(float startBound, float topBound, float endBound, float bottomBound){
		if (mode == CurlMode.HORIZONTAL) {
			float[] scratch0 = this.scratch;

			for (int i = 0; i < this.slots.size(); i++){
				PooledSlot localPooledSlot = (PooledSlot)this.slots.get(i);
				float f3 = localPooledSlot.view.getSize();
				Layer localLayer = localPooledSlot.view.getElement();
				localLayer.getPositionInto(scratch0);

				// For example, a page at x 200 with size 300 and bounds 0 to 400 gets left 0 and
				// right min(300, 200) = 200.
				float f1 = Math.max(0.0F, startBound - scratch0[0]);
				float f2 = topBound - scratch0[1];
				f3 = Math.min(f3, endBound - scratch0[0]);
				float f4 = bottomBound - scratch0[1];

				if ((f1 <= f3) && (f2 <= f4)) {
					localPooledSlot.view.setBounds(f1, f2, f3, f4);
				}

			}
		} else if (mode == CurlMode.VERTICAL) {
			float[] scratch1 = this.scratch;

			for (int j = 0; j < this.slots.size(); j++) {
				PooledSlot localPooledSlot = (PooledSlot)this.slots.get(j);
				float size = localPooledSlot.view.getSize();
				Layer localLayer = localPooledSlot.view.getElement();
				localLayer.getPositionInto(scratch1);

				float f3 = startBound - scratch1[0];
				float f1 = Math.max(0.0F, topBound - scratch1[1]);
				float f2 = endBound - scratch1[0];
				float f4 = Math.min(size, bottomBound - scratch1[1]);

				if ((f3 <= f2) && (f1 <= f4)) {
					localPooledSlot.view.setBounds(f3, f1, f2, f4);
				}
			}
		}
	}

	/**
	 * Returns a spare view from pool for getItem to reuse, or null when the pool is empty.
	 */
	private PageView obtainView(){
		return 0 < this.pool.size() ? (PageView)this.pool.poll(): null;
	}

	/**
	 * Returns the page index of the slot holding this exact view. It also returns 0 for null or an
	 * absent view, the same result as for page 0.
	 */
	public final int indexOf(PageView localPageView){
		int j = 0;
		if (localPageView != null) {
			for (int i = 0; i < this.slots.size(); i++) {
				if (((PooledSlot)this.slots.get(i)).view == localPageView)
					return ((PooledSlot)this.slots.get(i)).index;
			}
		}
		return j;
	}

	/**
	 * Returns the first slot whose span, from its start minus its margin to its end, contains the
	 * point on the layout axis. The other coordinate is ignored, and null means no hit.
	 */
	public final PageSlot itemAt(float paramFloat1, float paramFloat2)	{
		if (this.mode == CurlMode.HORIZONTAL) {
			float[] arrayOfFloat = this.scratch;

			for (int i = 0; i < this.slots.size(); i++) {
				PooledSlot localPooledSlot = (PooledSlot)this.slots.get(i);
				float f2 = localPooledSlot.view.getSize();
				float f1 = localPooledSlot.view.getMargin();
				Layer localLayer = localPooledSlot.view.getElement();
				float f4 = horizontalAxis.getCoord(localLayer.getPositionInto(arrayOfFloat));

				if ((paramFloat1 >= f4 - f1) && (paramFloat1 <= f4 + f2)) {
					return localPooledSlot;
				}

			}
		} else {
			float[] arrayOfFloat = this.scratch;

			for (int j = 0; j < this.slots.size(); j++) {
				PooledSlot localPooledSlot = (PooledSlot)this.slots.get(j);
				float f2 = localPooledSlot.view.getSize();
				float f1 = localPooledSlot.view.getMargin();
				Layer localLayer = localPooledSlot.view.getElement();
				float f3 = verticalAxis.getCoord(localLayer.getPositionInto(arrayOfFloat));

				if ((paramFloat2 >= f3 - f1) && (paramFloat2 <= f3 + f2))
					return localPooledSlot;
			}
		}

		return null;
	}

	/**
	 * Returns the first page in slot order whose far edge lies at least gap beyond the layout-axis
	 * coordinate of pageGroup.fillPoint, or null.
	 */
	public final PageView findCenteredView(){
		float[] arrayOfFloat = this.scratch;
		float f1;
		int i;
		PageView localPageView;
		float f2;
		int j;
		if (this.mode == CurlMode.HORIZONTAL) {
			f1 = horizontalAxis.getCoord(this.pageGroup.fillPoint(arrayOfFloat));
			i = 0;
			while (i < this.slots.size()) {
				localPageView = ((PooledSlot)this.slots.get(i)).view;
				Layer localLayer = localPageView.getElement();
				f2 = horizontalAxis.getCoord(localLayer.getPositionInto(arrayOfFloat)) + localPageView.getSize();
				if (f2 - f1 - this.gap >= 0.0F){
					return localPageView;
				}

				i += 1;
			}

			return null;
		} else {
			f1 = verticalAxis.getCoord(this.pageGroup.fillPoint(arrayOfFloat));
			j = 0;
			while (j < this.slots.size()) {
				localPageView = ((PooledSlot)this.slots.get(j)).view;
				Layer localLayer = localPageView.getElement();
				f2 = verticalAxis.getCoord(localLayer.getPositionInto(arrayOfFloat)) + localPageView.getSize();
				if (f2 - f1 - this.gap >= 0.0F) {
					return localPageView;
				}

				j += 1;
			}

			return null;
		}

	}

	/**
	 * Rebuilds the layout along the axis pair for the current mode, then clips each page to all
	 * four bounds.
	 */
	public final void updateBounds(float startBound, float topBound, float endBound, float bottomBound){
		if (this.source == null) {
			return;
		}

		if (mode == CurlMode.HORIZONTAL) {
			fillFromStart(horizontalAxis, startBound, endBound);
			clipItems(startBound, topBound, endBound, bottomBound);
		} else if (mode == CurlMode.VERTICAL) {
			fillFromStart(verticalAxis, topBound, bottomBound);
			clipItems(startBound, topBound, endBound, bottomBound);
		}

	}

	public final void onItemInserted(int index)
	{
		// The walk goes backwards so that a slot added at position i does not shift the entries
		// still to visit.
		for (int i = this.slots.size() - 1; i >= 0; i --){
			PooledSlot localPooledSlot = (PooledSlot)this.slots.get(i);
			PageView localPageView;
			Layer localLayer;

			if (localPooledSlot.index == index) {
				// A new view is fetched and placed before the old slot, whose page number moves up
				// by one. The new layer is added at the end of pageGroup.
				localPageView = (PageView)this.source.getItem(index, obtainView());
				this.slots.add(i, PooledSlot.obtain(index, localPageView));
				localLayer = localPageView.getElement();
				this.pageGroup.addSublayer(localLayer);
				localPooledSlot.index += 1;
			} else if (localPooledSlot.index > index) {
				localPooledSlot.index += 1;
			}
		}
	}

	public final void setSource(PageSource source){
		this.source = source;
		recycleAll();
	}

	public final void forEachSlot(SlotVisitor slotVisitor){
		int i = 0;

		while (i < this.slots.size()) {
			if (slotVisitor.visit((PooledSlot)this.slots.get(i))) {
				return;
			}
			i += 1;
		}
	}

	/**
	 * Swaps the view in the slot for this page and recycles the old view. It returns true whenever
	 * the slot exists, even if the view was unchanged. The new layer goes to sublayer paramInt -
	 * firstIndex.
	 */
	public final boolean replaceView(int paramInt, PageView paramPageView){
		boolean result = false;
		int firstIndex = 0;
		if (this.slots.size() > 0) {
			firstIndex = ((PooledSlot)this.slots.getFirst()).index;
		}

		int i = 0;

		while (i < this.slots.size()) {
			PooledSlot currentItem = (PooledSlot)this.slots.get(i);
			if (currentItem.index == paramInt) {
				if (currentItem.view != paramPageView) {
					currentItem.view.recycle();
					currentItem.view = paramPageView;
					Layer localLayer = paramPageView.getElement();
					this.pageGroup.insertSublayer(localLayer, paramInt - firstIndex);
				}

				result = true;
				break;
			}

			i += 1;
		}

		return result;
	}

	public final int getCenteredIndex()	{
		return indexOf(findCenteredView());
	}

	public final void layoutVisible(float startBound, float topBound, float endBound, float bottomBound){
		if (this.source == null) {
			return;
		}

		if (mode == CurlMode.HORIZONTAL) {
			layoutRange(horizontalAxis, startBound, endBound);
			clipItems(startBound, topBound, endBound, bottomBound);
		} else if (mode == CurlMode.VERTICAL) {
			layoutRange(verticalAxis, topBound, bottomBound);
			clipItems(startBound, topBound, endBound, bottomBound);
		}
	}

	/**
	 * Drops and releases the slot for this page and renumbers later pages down by one. i steps
	 * back so the entry that shifts into place is still checked.
	 */
	public final void onItemRemoved(int paramInt){
		int i = 0;

		while (i < this.slots.size()) {
			PooledSlot localPooledSlot = (PooledSlot)this.slots.get(i);
			if (localPooledSlot.index == paramInt) {
				this.slots.remove(i);
				localPooledSlot.release();
				i -= 1;
			} else if (localPooledSlot.index > paramInt) {
				localPooledSlot.index -= 1;
			}

			i += 1;
		}
	}

	/**
	 * Appends when index follows the last slot, or when index is 0 on an empty list. Otherwise it
	 * inserts before the slot holding index and renumbers later pages. Returns false, leaving the
	 * view unused, when neither case applies.
	 */
	public final boolean insertView(int index, PageView localPageView)
	{
		boolean result = false;

		// Compares with the page index just past the last slot.
		if (this.slots.isEmpty() ? index == 0 : index == ((PooledSlot)this.slots.getLast()).index + 1) {
			this.slots.add(PooledSlot.obtain(index, localPageView));
			Layer localLayer2 = localPageView.getElement();
			this.pageGroup.addSublayer(localLayer2);
			result = true;
		} else {
			for (int i = this.slots.size() - 1; i >= 0; i --){
				PooledSlot localPooledSlot = (PooledSlot)this.slots.get(i);
				Layer localLayer1;

				if (localPooledSlot.index == index) {
					this.slots.add(i, PooledSlot.obtain(index, localPageView));
					localLayer1 = localPageView.getElement();
					this.pageGroup.addSublayer(localLayer1);
					localPooledSlot.index += 1;
					result = true;
				} else if (localPooledSlot.index > index) {
					localPooledSlot.index += 1;
				}
			}
		}

		return result;
	}

	/**
	 * Detaches the slot for this page and returns its view unrecycled, so the caller owns it; this
	 * is why view is cleared before release. Later pages are renumbered down by one, and the
	 * method returns null when no slot matched.
	 */
	public final PageView removeView(int paramInt){
		PageView localObject = null;
		int i = 0;

		while (i < this.slots.size()) {
			PooledSlot currentSlot = (PooledSlot)this.slots.get(i);
			if (currentSlot.index == paramInt) {
				this.slots.remove(i);

				if (localObject != null) {
					localObject.recycle();
				}

				localObject = currentSlot.view;
				currentSlot.view = null;
				currentSlot.release();
				i -= 1;
			} else if (currentSlot.index > paramInt) {
				currentSlot.index -= 1;
			}

			i += 1;
		}

		return localObject;
	}

	public final void recycleAll() {
		while (!this.slots.isEmpty())
			((PooledSlot)this.slots.remove()).release();
	}
}
