/*
 * Lays out pages from a PageSource as rows of a given column count under one PositionHolder,
 * covering the window between top and bottom. layoutCells releases the old items and measures rows
 * from index 0 until one reaches the top edge. It then places rows until one would start at or
 * past bottom, recording each page with its adapter index as a RecycledItem. findCellAt and
 * removeCellAt then work over the placed items.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import jp.co.sydatra.base.ebook.view.library.drawing.PositionHolder;
import jp.co.sydatra.ebook.animation.Layer;

public final class FlowLayout {
	final PositionHolder holder = new PositionHolder();
	/**
	 * Placed RecycledItems in layout order, so getFirst is the top-left cell; their indexes are
	 * adapter positions.
	 */
	public final LinkedList items = new LinkedList();
	private final Queue recycledCells = new LinkedList();
	/**
	 * Serves as the margin above the first row in layoutCells.
	 */
	public float scrollOffset = 0.0f;
	PageSource adapter;
	public float topOffset = 0.0f;
	public int columnCount = 1;
	float cellWidth = 200.0f;
	float cellHeight = 280.0f;
	float spacing = 0.0f;
	/**
	 * Shared buffer that findCellAt and layoutCells overwrite on each call.
	 */
	public final float[] scratchPosition = new float[]{0.0f, 0.0f, 0.0f};
	private final List visibleCells = new ArrayList();
    final List cellsInView = new ArrayList();
	
	public FlowLayout() {
		super();
	}
	
	/**
	 * Example: 650 / (200 + 10) truncates to 3 columns, while 100 / 210 truncates to 0 and is
	 * raised to 1.
	 */
	public static int computeColumns(float cellWidth, float spacing, float availableWidth) {
		return Math.max((int)(availableWidth / (cellWidth + spacing)), 1);
	}
	
	/**
	 * Refills the shared visibleCells list with up to count pages from index start, stopping at
	 * total and offering a recycled page for reuse. With no adapter the list comes back empty. The
	 * list must be used before the next call overwrites it.
	 */
	final List collectCells(int start, int count, int total) {
		this.visibleCells.clear();
		if (this.adapter != null) {
			for (int i = 0; i < count && i + start < total; ++i) {
				final SizedPage obtained = (SizedPage)this.adapter.getItem(i + start, this.obtainRecycledCell());
		        this.visibleCells.add(obtained);
			}
		}
		return this.visibleCells;
	}

	/**
	 * Removes the item with this adapter index and shifts higher indexes down one, so 3,4,5
	 * becomes 3,4 after removing 4. The view is detached from its entry before release and
	 * returned, or null if no index matched. The i-- stops the loop from skipping the entry that
	 * slides into the freed place.
	 */
	public final SizedPage removeCellAt(int index) {
		SizedPage removed = null;
        for (int i = 0; i < this.items.size(); ++i) {
            final RecycledItem entry = (RecycledItem)this.items.get(i);
            if (entry.index == index) {
                this.items.remove(i--);
                if (removed != null) {
                	removed.recycle();
                }
                removed = entry.view;
                entry.view = null;
                entry.release();
            } else {
                if (entry.index > index) {
                	entry.index -= 1;
                }
            }
        }
        return removed;
	}
	
	/**
	 * Returns the first placed item whose cellWidth by cellHeight box at its layer position
	 * contains the point, edges included, or null.
	 */
	public final PageSlot findCellAt(float x, float y) {
		RecycledItem result = null;
		float[] pos = this.scratchPosition;
		for (int i = 0; i < this.items.size(); i++) {
			RecycledItem item = (RecycledItem)this.items.get(i);
			item.view.getElement().getPositionInto(pos);
			float px = pos[0];
			float py = pos[1];
			if (
					x >= px && x <= px + this.cellWidth && 
					y >= py && y <= py + this.cellHeight) {
				result = item;
				break;
			}
		}
		return result;
	}
	
	final void recycleAllCells() {
		while (!this.items.isEmpty()) {
			((RecycledItem)this.items.remove()).release();
		}
	}
	
	/**
	 * Requires a non-null adapter and column of at least 1; with 0 the row index never advances.
	 */
	final void layoutCells(float left, float top, float right, float bottom, int column) {
		recycleAllCells();
		final int total = this.adapter.getCount();
		float currentMargin = this.scrollOffset;
		float currentY = 0.0f;
        int i = 0;
		
		// skip the rows that end above the top edge; -1 when no row is left
		while (true) {
			if (i >= total) {
				i = -1;
				break;
			}
			final List cellGroup = this.collectCells(i, column, total);
			int size = cellGroup.size();
			float currentHeight = 0.0f;
			float rowMargin = 0.0f;
            for (int k = 0; k < size; k++) {
                SizedPage cell = (SizedPage)cellGroup.get(k);
                currentHeight = Math.max(currentHeight, cell.getPageScale());
                rowMargin = Math.max(rowMargin, cell.getMargin());
            }
            
            // Pages fetched only for measuring are recycled at once.
            for (int k = 0; k < size; k++) {
                final SizedPage cell = (SizedPage)cellGroup.get(k);
                cell.recycle();
            }
			
            cellGroup.clear();
            // Example: scrollOffset 0, top 500, rows 280 high with margin 20. Row 0 ends at
            // 0+20+280=300 and is skipped; row 1 ends at 600 and stops the scan.
            final float itemBottom = Math.max(currentMargin, rowMargin) + currentY + currentHeight;
            if (itemBottom > top) {
                break;
            }
            i += column;
            currentY = itemBottom;
            currentMargin = rowMargin;
		}
		
		if (i >= 0) {
			final float[] position = this.scratchPosition;
			final float halfWidth = this.cellWidth / 2.0f;
			final float slotWidth = (right - left) / (column * 2.0f);
			
			while (i < total) {
				final List nextCells = this.collectCells(i, column, total);
                final int size = nextCells.size();
                
                float maxScale = 0.0f;
                float maxMargin = 0.0f;
                for (int k = 0; k < size; k++) {
                	final SizedPage sizedPage = (SizedPage)nextCells.get(k);
                	maxScale = Math.max(maxScale, sizedPage.getPageScale());
                	maxMargin = Math.max(maxMargin, sizedPage.getMargin());
            	}
                
                // Continuing the example, row 1's top is 300 + 20 = 320; a row whose top reaches
                // bottom is recycled and ends placement.
                final float newY = currentY + Math.max(maxMargin, currentMargin);
                if (newY >= bottom) {
                    for (int k = 0; k < size; k++) {
                        ((SizedPage)nextCells.get(k)).recycle();
                    }
                    nextCells.clear();
                    break;
                }
                
                // アイテムを配置
                for (int k = 0; k < size; k++) {
                    final SizedPage sizedPage = (SizedPage)nextCells.get(k);
                    items.addLast(RecycledItem.obtain(i + k, sizedPage));
                    final Layer element = sizedPage.getElement();
                    // Centers each page in one of column equal slots: with left 0, right 900,
                    // column 3 and cellWidth 200, slotWidth is 150 and x is 50, 350, 650.
                    position[0] = (k * 2 + 1) * slotWidth - halfWidth;
                    position[1] = newY;
                    element.setPositionValues(position);
                    this.holder.addSublayer(element);
                }
                
                // Margins are added only when the next row is placed.
                currentY = newY + maxScale;
                
                nextCells.clear();
                i += column;
                currentMargin = maxMargin;
			}
		}
		
		// topOffset keeps its old value when no row was placed.
		if (!this.items.isEmpty()) {
			final RecycledItem firstItem = (RecycledItem)this.items.getFirst();
			final float[] position = this.scratchPosition;
			final Layer firstLayer = firstItem.view.getElement();
			this.topOffset = firstLayer.getPositionInto(position)[1];
		}
	}

	/**
	 * Only releases the current items; layoutCells must run again to show the new adapter's pages.
	 */
	public final void setAdapter(final PageSource adapter) {
		this.adapter = adapter;
		recycleAllCells();
	}
	
	final SizedPage obtainRecycledCell() {
		// Returns null when no recycled page is queued.
		return this.recycledCells.size() > 0 ? (SizedPage)this.recycledCells.poll() : null;
	}
}
