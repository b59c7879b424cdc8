package jp.co.sydatra.ebook.core.renderer;

import android.graphics.Point;
import android.graphics.RectF;

import java.util.Iterator;
import java.util.List;

/**
 * Selection state. A value of -1 for the indexes and null for the points means unset, as after
 * reset().
 */
public class Renderer$SelectionRange
{
	private int pageIndex;
	private long startCharIndex;
	private long endCharIndex;
	private String text;
	private Point start;
	private Point end;
	private RectF rect;
	private final RectF bounds = new RectF();
	private int anchorIndex;

	public Renderer$SelectionRange()
	{
		reset();
	}

	/**
	 * Points and bounds are copied, but rect is shared with the source. start and end must be
	 * non-null, because new Point(null) throws.
	 */
	public Renderer$SelectionRange(Renderer$SelectionRange selectionRange)
	{
		this.text = selectionRange.text;
		this.rect = selectionRange.rect;
		this.bounds.set(selectionRange.bounds);
		this.start = new Point(selectionRange.start);
		this.end = new Point(selectionRange.end);
		this.startCharIndex = selectionRange.startCharIndex;
		this.endCharIndex = selectionRange.endCharIndex;
		this.pageIndex = selectionRange.pageIndex;
		this.anchorIndex = selectionRange.anchorIndex;
	}

	public void reset()
	{
		this.start = null;
		this.end = null;
		this.text = null;
		this.rect = null;
		this.bounds.setEmpty();
		this.startCharIndex = -1L;
		this.endCharIndex = -1L;
		this.pageIndex = -1;
		this.anchorIndex = -1;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setStartCharIndex(long startCharIndex) {
		this.startCharIndex = startCharIndex;
	}

	public void setStart(Point start) {
		this.start = start;
	}

	public void setRect(RectF rect) {
		this.rect = rect;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Bounds only grow until reset(). RectF.union skips empty rects, and the first non-empty rect
	 * replaces empty bounds.
	 */
	public void unionRects(List selectionRects) {
		Iterator iterator = selectionRects.iterator();
		while (iterator.hasNext()) {
			RectF selectionRect = (RectF)iterator.next();
			this.bounds.union(selectionRect);
		}
	}

	public Point getStart() {
		return this.start;
	}

	public void setAnchorIndex(int anchorIndex) {
		this.anchorIndex = anchorIndex;
	}

	public void setEndCharIndex(long endCharIndex) {
		this.endCharIndex = endCharIndex;
	}

	public void setEnd(Point end) {
		this.end = end;
	}

	public Point getEnd() {
		return this.end;
	}

	public String getText() {
		return this.text;
	}

	public long getStartCharIndex() {
		return this.startCharIndex;
	}

	public long getEndCharIndex() {
		return this.endCharIndex;
	}

	public int getPageIndex() {
		return this.pageIndex;
	}

	public int getAnchorIndex() {
		return this.anchorIndex;
	}

	public boolean hasNoStart() {
		return this.start == null;
	}

	public void clearCharRange() {
		this.startCharIndex = -1L;
		this.endCharIndex = -1L;
	}

	/**
	 * Either end being negative counts as invalid, so clearCharRange() and reset() both make this
	 * true.
	 */
	public boolean isCharRangeInvalid() {
		return (this.startCharIndex < 0L) || (this.endCharIndex < 0L);
	}

	public void clearPoints() {
		this.start = null;
		this.end = null;
	}
}
