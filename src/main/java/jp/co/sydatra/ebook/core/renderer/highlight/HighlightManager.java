/*
 * Keeps per-page highlight state for a paged text renderer and answers selection, hit-test and
 * text-extraction requests against it. Pages are PageState objects in an insertion-ordered map,
 * capped at maxPages by setCurrentPage, which evicts the oldest entry; the renderer then feeds the
 * current page through addText and addTextBlock. Selection runs through the shared cursor: the
 * first startSelection call fixes the start character, later calls move the end and rebuild
 * SelectionHighlight on every page in between, and extractSelection turns that range into text.
 * Search text, annotations and labeled regions are stored here and read lazily by each PageState
 * when it draws.
 */
package jp.co.sydatra.ebook.core.renderer.highlight;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import jp.co.sydatra.ebook.core.CoreUtils;
import jp.co.sydatra.ebook.core.book.ViewerSettings;
import jp.co.sydatra.ebook.core.renderer.Renderer.AnchorResult;
import jp.co.sydatra.ebook.core.renderer.Renderer.AnchorResult.AnchorType;
import jp.co.sydatra.ebook.core.renderer.Renderer.SelectionRange;
import jp.co.sydatra.ebook.core.renderer.text.BitmapTile;
import jp.co.sydatra.ebook.core.renderer.text.TextAttribute;

public class HighlightManager {

	protected PageState currentPage;

	/**
	 * Maps a page index to its PageState; insertion order lets setCurrentPage evict the oldest
	 * page first.
	 */
	private LinkedHashMap pages = new LinkedHashMap();
	private int maxPages = 50;

	ViewerSettings source;

	List annotations;

	String searchText = null;
	boolean searchIgnoreCase = false;

	/**
	 * Outset in pixels added around each labeled highlight; the constructor converts the 5 dp
	 * default into pixels using the display metrics.
	 */
	protected int margin = 5;

	/**
	 * One result object reused by every hitTest call, so callers must read it before the next
	 * call.
	 */
	protected final AnchorResult hitResult = new AnchorResult();
	final SelectionRange cursor = new SelectionRange();

	public HighlightManager() {
		margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				margin, CoreUtils.getAppContext().getResources()
						.getDisplayMetrics());
	}

	/**
	 * Concatenates the characters of the attributes whose offsets fall between start and end,
	 * using the same range rules as SelectionHighlight. continuedBefore starts collecting at the
	 * first attribute, and continuedAfter ignores the end. Returns null when nothing was
	 * collected.
	 */
	private String collectText(List textAttributes, long start, long end, boolean continuedBefore, boolean continuedAfter) {
		long sPage = 0x0FFFFFFFFl & start;
		long sLine = start >>> 32;

		long ePage = 0x0FFFFFFFFl & end;
		long eLine = end >>> 32;

		StringBuilder builder = new StringBuilder();

		Iterator i = textAttributes.iterator();
		boolean started = continuedBefore;
		while (i.hasNext()) {
			TextAttribute attr = (TextAttribute) i.next();
			long offset = attr.getOffset();

			long line = (offset >>> 32);

			// PDF pages match by line only: collection starts on the start line, and the first
			// attribute reached on the end line is appended before stopping.
			if ("PDF".equals(source.getFormat())) {
				if (started) {
					if (!continuedAfter && line == eLine) {
						// end line reached: take it and stop
						builder.append(attr.getTextChars());
						break;
					}
				} else if (continuedBefore || (line == sLine)) {
					started = true;
				}
			} else {
				long page = (0x0FFFFFFFFl & offset);

				if (!started && line == sLine && page >= sPage) {
					started = true;
				}

				// Non-PDF ranges end before the first attribute past the end line, or past the end
				// page on the end line.
				if (!continuedAfter && started && (line > eLine || (line == eLine && page > ePage))) {
					break;
				}
			}

			if (!started) {
				continue;
			}

			builder.append(attr.getTextChars());
		}

		if (builder.length() > 0) {
			return builder.toString();
		}

		return null;
	}

	/**
	 * The first call after a reset stores the start point and page; each later call is treated as
	 * a drag that moves the end and redraws the selection. The nearest character is the attribute
	 * whose clip-rect center is closest to the point, searched within a square reaching a tenth of
	 * the page width on each side.
	 */
	public SelectionRange startSelection(int page, Point point) {
		if (cursor.hasNoStart()) {
			cursor.clearCharRange();
			cursor.setStart(point);
			cursor.setPageIndex(page);
			cursor.setAnchorIndex(page);
			PageState p = this.getPage(page);
			if (p == null) {
				return null;
			}
			p.currentHighlight = null;

			// loop through chars in page, use center positions
			Point leanPoint = new Point();
			Point searchPoint = cursor.getStart();
			Rect bestRect = new Rect(searchPoint.x, searchPoint.y, searchPoint.x, searchPoint.y);
			// Example: a page width of 1000 gives a reach of 100 px, so a tap at (300,400) only
			// considers centers inside (200,300)-(400,500).
			int fudgeWidth = source.getPageWidth() / 10;

			bestRect.inset(-fudgeWidth , -fudgeWidth);

			// Starting distance that a candidate inside the search square must beat.
			float closeness = 10000f;
			TextAttribute bestAttribute = null;

			for (TextAttribute attr: (ArrayList<TextAttribute>) p.attributes) {
				RectF clip = attr.getClipRect();
				leanPoint.set(Math.round(clip.centerX()), Math.round(clip.centerY()));

				if (bestRect.contains(leanPoint.x, leanPoint.y)) {
					float dx = leanPoint.x - searchPoint.x;
					float dy = leanPoint.y - searchPoint.y;

					float dist = (float)Math.sqrt(dx * dx + dy * dy);
					if (closeness > dist) {
						closeness = dist;
						bestAttribute = attr;
					}
				}
			}

			// If no character lies near the point, no start character is recorded.
			if (bestAttribute != null) {
				cursor.setStartCharIndex(bestAttribute.getOffset());
			}

		} else {
			// The anchor index follows the page of the latest point, while the page index keeps
			// the page where the selection began.
			cursor.setEnd(point);
			cursor.setAnchorIndex(page);
			cursor.setRect((RectF)null);
			PageState p = this.getPage(page);
			if (p == null) {
				return null;
			}
			p.currentHighlight = null;

			// loop through chars in page, use center positions
			Point leanPoint = new Point();
			Point searchPoint = cursor.getEnd();
			Rect bestRect = new Rect(searchPoint.x, searchPoint.y, searchPoint.x, searchPoint.y);

			int fudgeWidth = source.getPageWidth() / 10;
			bestRect.inset(-fudgeWidth , -fudgeWidth);

			float closeness = 10000f;
			TextAttribute bestAttribute = null;

			for (TextAttribute attr: (ArrayList<TextAttribute>) p.attributes) {
				RectF clip = attr.getClipRect();
				leanPoint.set(Math.round(clip.centerX()), Math.round(clip.centerY()));

				if (bestRect.contains(leanPoint.x, leanPoint.y)) {
					float dx = leanPoint.x - searchPoint.x;
					float dy = leanPoint.y - searchPoint.y;

					float dist = (float)Math.sqrt(dx * dx + dy * dy);
					if (closeness > dist) {
						closeness = dist;
						bestAttribute = attr;
					}
				}
			}

			if (bestAttribute != null) {
				// Drops the previous selection drawing on every cached page before rebuilding it
				// for the new range.
				Iterator i = pages.values().iterator();
				while (i.hasNext()) {
					PageState ps = (PageState) i.next();
					ps.selectionHighlight = null;
				}
				long index = bestAttribute.getOffset();

				cursor.setRect(bestAttribute.getClipRect());
				cursor.setEndCharIndex(index);

				int minPage = Math.min(cursor.getPageIndex(), cursor.getAnchorIndex());
				int maxPage = Math.max(cursor.getPageIndex(), cursor.getAnchorIndex());

				// Start and end are ordered so that a selection dragged backwards still spans from
				// start to end.
				long startIndex = Math.min(cursor.getStartCharIndex(), cursor.getEndCharIndex());
				long endIndex = Math.max(cursor.getStartCharIndex(), cursor.getEndCharIndex());

				// Pages between the two ends take the whole page: a page after the first is
				// continued before, and a page before the last is continued after. Example: pages
				// 4 to 6 give page 4 (false,true), page 5 (true,true) and page 6 (true,false).
				for (int pi = minPage; pi <= maxPage; pi++) {
					PageState ps = getPage(pi);

					if (ps != null) {
						ps.selectionHighlight = new SelectionHighlight(ps.attributes, startIndex, endIndex,
								pi > minPage, pi < maxPage, source.getFormat().equals("PDF"));
						cursor.unionRects(ps.selectionHighlight.getRegions());
					}
				}
			}
		}

		return cursor;
	}

	/**
	 * Copies the cursor, clears its points, and rebuilds each page's selection highlight while
	 * collecting the selected text across the pages. The copy's regions become the union of every
	 * page's selection rectangles. Returns null when the character range is invalid or no text was
	 * found.
	 */
	public SelectionRange extractSelection(int page, Point point) {
		SelectionRange value = new SelectionRange(cursor);
		cursor.clearPoints();
		if (value.isCharRangeInvalid()) {
			value = null;
		} else {
			int minPage = Math.min(value.getPageIndex(), value.getAnchorIndex());
			int maxPage = Math.max(value.getPageIndex(), value.getAnchorIndex());

			long startIndex = Math.min(value.getStartCharIndex(), value.getEndCharIndex());
			long endIndex = Math.max(value.getStartCharIndex(), value.getEndCharIndex());

			StringBuilder builder = new StringBuilder();

			for (int pi = minPage; pi <= maxPage; pi++) {
				PageState ps = getPage(pi);

				if (ps != null) {
					ps.selectionHighlight = new SelectionHighlight(ps.attributes, startIndex, endIndex,
							pi > minPage, pi < maxPage, source.getFormat().equals("PDF"));
					value.unionRects(ps.selectionHighlight.getRegions());
					String text = collectText(ps.attributes, startIndex, endIndex,
							pi > minPage, pi < maxPage);
					if (text != null) {
						builder.append(text);
					}
				}
			}

			if (builder.length() > 0) {
				value.setText(builder.toString());
			} else {
				value = null;
			}
		}
		return value;
	}

	/**
	 * Clears the page's current and focus highlights, then checks labeled regions before
	 * annotation clip rects; the first rectangle that contains the point wins. With handle set,
	 * the hit becomes the page's current or focus highlight. Returns the shared hitResult, or null
	 * when nothing is hit.
	 */
	public AnchorResult hitTest(int page, PointF point, boolean handle) {
		hitResult.clear();

		PageState ps = this.getPage(page);
		if (ps == null) {
			return null;
		}

		ps.currentHighlight = null;
		ps.focusHighlight = null;

		if (point == null) {
			return null;
		}

		if (ps != null) {
			for (LabeledRegion r : (ArrayList<LabeledRegion>) ps.regions) {
				Iterator ri = r.getRegions().iterator();
				while (ri.hasNext()) {
					RectF rect = (RectF) ri.next();
					if (rect.contains(point.x, point.y)) {
						if (handle) {
							ps.currentHighlight = r;
						} else {
							hitResult.setAnchor(r.getLabel(), AnchorType.EMPTY);
						}
						return hitResult;
					}
				}
			}

			if (annotations != null && ps.annotationHighlights != null) {
				AnnotationHighlight hs[] = ps.annotationHighlights;
				for (int i = 0; i < hs.length; i++) {
					AnnotationHighlight h = hs[i];

					Iterator ri = h.getClipRects().iterator();
					while (ri.hasNext()) {
						RectF rect = (RectF) ri.next();
						if (rect.contains(point.x, point.y)) {
							// List.indexOf gives -1 when the annotation is no longer in the
							// current list.
							hitResult.setAnnotationIndex(annotations.indexOf(h.getAnnotation()));
							if (handle) {
								ps.focusHighlight = h;
							}
							return hitResult;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Drops the labeled regions and the current highlight on cached pages; search, selection and
	 * annotation highlights stay.
	 */
	public void clearHighlights() {
		Iterator i = pages.values().iterator();
		while (i.hasNext()) {
			PageState ps = (PageState) i.next();
			ps.currentHighlight = null;
			ps.regions.clear();
		}
	}

	public void setAnnotations(List annotations) {
		this.annotations = annotations;

		// Cached annotation highlights are discarded so each page rebuilds them from the new list
		// the next time it draws.
		if (pages != null) {
			Iterator i = pages.values().iterator();
			while (i.hasNext()) {
				PageState ps = (PageState) i.next();
				ps.annotationHighlights = null;
			}
		}
	}

	/**
	 * Adds a rectangle, outset by margin on every side, to the first region on the page whose
	 * label equals prefix, or to the first region of any label when prefix is null. A new region
	 * is made when none matches. Pages not yet cached are ignored, and the caller's RectF is
	 * changed in place.
	 */
	public void addHighlight(int page, RectF bounds, String prefix) {
		if (hasPage(page)) {
			bounds.inset(-margin, -margin);

			PageState ps = this.getPage(page);
			Iterator i = ps.regions.iterator();
			while (i.hasNext()) {
				LabeledRegion r = (LabeledRegion) i.next();
				if (prefix == null || prefix.equals(r.getLabel())) {
					r.addRegion(bounds);
					return;
				}
			}
			LabeledRegion r = new LabeledRegion(bounds, prefix);
			ps.regions.add(r);
		}
	}

	/**
	 * Sets the text to highlight and turns off case-insensitive matching. Cached search shapes are
	 * dropped so each page rebuilds its matches when it is next drawn.
	 */
	public void setSearchText(String text) {
		searchText = text;
		searchIgnoreCase = false;
		Iterator i = pages.values().iterator();
		while (i.hasNext()) {
			PageState ps = (PageState) i.next();
			ps.searchHighlight = null;
		}
	}

	public void setSource(ViewerSettings current) {
		source = current;
	}

	/**
	 * Text that arrives while there is no current page is dropped.
	 */
	public void addText(TextAttribute attr) {
		if (currentPage != null) {
			currentPage.addAttribute(attr);
		}
	}

	public void addTextBlock(BitmapTile block) {
		if (currentPage != null) {
			currentPage.addBlock(block);
		}
	}

	public void onPageChanged(int page) {

	}

	public void addRectHighlight(int page, int l, int t, int r, int b) {
		addHighlight(page, new RectF(l, t, r, b), null);
	}

	/**
	 * Creates and caches an empty PageState for an unknown page; this path does not apply the
	 * maxPages limit.
	 */
	public PageState getPage(int page) {
		PageState ps = null;
		if (pages.containsKey(page)) {
			ps = (PageState) pages.get(page);
		} else {
			ps = new PageState(this);
			pages.put(page, ps);
		}
		return ps;
	}

	public void clearSearch() {
		searchText = null;

		Iterator i = pages.values().iterator();
		while (i.hasNext()) {
			PageState ps = (PageState) i.next();
			ps.searchHighlight = null;
		}
	}

	public void clearCursor() {
		cursor.reset();

		Iterator i = pages.values().iterator();
		while (i.hasNext()) {
			PageState ps = (PageState) i.next();
			ps.selectionHighlight = null;
		}
	}

	/**
	 * A negative page detaches the current page. Otherwise the page gets a fresh PageState placed
	 * last in the map, replacing any cached state for it. When that would grow the map beyond
	 * maxPages, the oldest page is removed and reset; for example, with 50 pages cached, setting a
	 * new page evicts the first one inserted.
	 */
	public void setCurrentPage(int page) {
		if (page < 0) {
			currentPage = null;
		} else {
			PageState removed = (PageState) pages.remove(page);
			if (removed == null && (pages.size() + 1) > maxPages) {
				Integer firstKey = (Integer) pages.keySet().iterator().next();
				removed = (PageState) pages.remove(firstKey);
				removed.reset();
			}
			PageState ps = new PageState(this);
			pages.put(page, ps);
			currentPage = ps;
		}
	}

	public boolean hasPage(int page) {
		return pages.containsKey(page);
	}
}
