/*
 * Groups a book's pages into spreads of one or two pages and works out where each spread, its
 * Spread parts and its pages sit relative to the view bounds. refresh drives the work: it derives
 * the gap between spreads from the bounds, reads the page count, rebuilds the list with
 * buildSpreads, then positions every spread with layoutSpreads. For each spread, layoutSpreads
 * calls layoutSpread for geometry and generateViewports for per-page areas. The book form and
 * bounds must be set before refresh, since both layout passes read them directly. Lookups such as
 * findSpreadIndex and getAbsoluteIndex scan the list built by the last refresh, and prepareView
 * hands one spread to a SpreadLayer.
 */
package jp.co.sydatra.ebook.core.view.model;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.co.sydatra.animation.AnimationScope;
import jp.co.sydatra.ebook.core.book.BookLayout;
import jp.co.sydatra.ebook.core.book.BookLayout.SpreadMode;
import jp.co.sydatra.ebook.core.book.ViewerSettings;
import jp.co.sydatra.ebook.core.common.config.HBBookForm;
import jp.co.sydatra.ebook.core.common.config.HBViewportGenerator;
import jp.co.sydatra.ebook.core.view.PageRenderer;
import jp.co.sydatra.ebook.core.view.container.Container;
import jp.co.sydatra.ebook.core.view.curl.SpreadLayer;

public class SpreadLayout {
	private PageRenderer pageRenderer;
	private HBBookForm bookForm;
	private HBViewportGenerator viewportGenerator;
	/**
	 * Rebuilt on each refresh; a spread's position here equals its index field and is the index
	 * getSpread and prepareView take.
	 */
	private final ArrayList<SpreadLayout2> spreads = new ArrayList<SpreadLayout2>();
	private int bookPageCount = 0;
	private final RectF bounds = new RectF();
	private int colorMode = 0;
	/**
	 * The bit with mask 2 makes refresh put a gap between spreads; the whole value is also passed
	 * to the layer as its flip mode.
	 */
	private int flags = 2;
	private boolean spreadEnabled = true;
	/**
	 * Fraction of the shorter bounds side used as the gap; 1000x600 bounds give a gap of 60.
	 */
	private float gapRatio = 0.1f;
	private float gap = 0.0f;
	/**
	 * How far the laid-out spreads reach past the bounds in x and y, clamped at 0; written at the
	 * end of layoutSpreads.
	 */
	private final float[] overflow = new float[] { 0.0f, 0.0f };

	public SpreadLayout(PageRenderer reader) {
		this.pageRenderer = reader;
	}

	/**
	 * Fits the page's viewport aspect ratio into the left half, right half or whole of a width x
	 * height box, trimming one axis so the page keeps its shape.
	 */
	private RectF alignPage(BookLayout page, Alignment align, float width,
			float height) {
		RectF bounds = new RectF();
		float pageWidth = page.getViewportWidth();
		float pageHeight = page.getViewportHeight();
		switch (align) {
		case LEFT:
			bounds.set(0.0f, 0.0f, width / 2.0f, height);
			// With a zero viewport side the untrimmed half box is returned, which also keeps the
			// ratios below from dividing by zero.
			if (pageWidth > 0.0f && pageHeight > 0.0f) {
				// Page taller than the box: with width 1000 and height 600 the box is 0..500 x
				// 0..600 (ratio 1.2), a 400x600 page (ratio 1.5) fits 400 wide, so left moves by
				// 100 to 100..500 and the page meets the centre line.
				if (pageHeight / pageWidth > bounds.height() / bounds.width()) {
					float left = bounds.left;
					bounds.left = left
							+ (bounds.width() - pageWidth * bounds.height()
									/ pageHeight);
				} else
					bounds.inset(0.0f, (bounds.height() - pageHeight
							* bounds.width() / pageWidth) / 2.0f);
			}
			break;
		case RIGHT:
			bounds.set(width / 2.0f, 0.0f, width, height);
			if (pageWidth > 0.0f && pageHeight > 0.0f) {
				// Mirror of LEFT: trimming the right edge keeps a tall page against the centre
				// line; wide pages are centred vertically.
				if (pageHeight / pageWidth > bounds.height() / bounds.width())
					bounds.right -= bounds.width() - pageWidth
							* bounds.height() / pageHeight;
				else
					bounds.inset(0.0f, (bounds.height() - pageHeight
							* bounds.width() / pageWidth) / 2.0f);
			}
			break;
		case CENTER:
			bounds.set(0.0f, 0.0f, width, height);
			if (pageWidth > 0.0f && pageHeight > 0.0f) {
				// Narrower pages get equal margins left and right, wider ones equal margins top
				// and bottom.
				if (pageHeight / pageWidth > bounds.height() / bounds.width())
					bounds.inset(
							(bounds.width() - (pageWidth * bounds.height())
									/ pageHeight) / 2.0f, 0.0f);
				else
					bounds.inset(0.0f, (bounds.height() - pageHeight
							* bounds.width() / pageWidth) / 2.0f);
			}
			break;
		default:
			break;
		}
		return bounds;
	}

	/**
	 * Lays out every spread and chains them along one axis chosen by layout type, advancing by
	 * each spread's size plus the gap, then stores the spread's viewport areas. Types 4 and 7
	 * stack downward, 8 and 9 put every spread at (0,0), and the rest run left to right.
	 */
	private ArrayList layoutSpreads(ArrayList spreads) {
		float right = this.bounds.width();
		float bottom = this.bounds.height();
		float width = 0.0f, height = 0.0f;
		float[] position = new float[] { 0.0f, 0.0f };
		float[] size = new float[] { 0.0f, 0.0f };
		int layoutType = this.bookForm.getLayoutType();
		switch (layoutType) {
		case 0:
		case 1:
			width = 0.0f;
			for (int i = 0; i < spreads.size(); ++i) {
				SpreadLayout2 spread = (SpreadLayout2) spreads.get(i);
				position[0] = width;
				position[1] = 0.0f;
				// A first page reporting isScrollBoth is sized to the full height instead of being
				// fitted into the box.
				if (spread.pages.length > 0
						&& spread.pages[0].slot.page.isScrollBoth())
					layoutSpread(spread, position, size, FitMode.VERTICAL);
				else
					layoutSpread(spread, position, size, FitMode.MAX);
				width += size[0] + gap;
				// Viewports are generated against the whole bounds size, not the spread's own
				// size.
				spread.pageData = generateViewports(spread,
						viewportGenerator, (int) right, (int) bottom);
			}
			// Drops the gap added after the last spread; for an empty list width becomes -gap,
			// which the clamp in overflow turns into 0.
			width -= gap;
			break;
		case 5:
			width = 0.0f;
			for (int i = 0; i < spreads.size(); ++i) {
				SpreadLayout2 spread = (SpreadLayout2) spreads.get(i);
				// Only this type rounds spread positions to whole pixels.
				position[0] = (float) Math.round(width);
				position[1] = (float) Math.round(0.0f);
				layoutSpread(spread, position, size, FitMode.VERTICAL);
				width += size[0] + gap;
				spread.pageData = generateViewports(spread,
						viewportGenerator, (int) right, (int) bottom);
			}
			width -= gap;
			break;
		case 4:
			for (int i = 0; i < spreads.size(); ++i) {
				SpreadLayout2 spread = (SpreadLayout2) spreads.get(i);
				position[0] = 0.0f;
				// Spreads stack vertically here, so height accumulates and width stays 0.
				position[1] = height;
				layoutSpread(spread, position, size, FitMode.HORIZONTAL);
				height += size[1] + gap;
				spread.pageData = generateViewports(spread,
						viewportGenerator, (int) right, (int) bottom);
			}
			height -= gap;
			break;
		case 6:
			width = 0.0f;
			for (int i = 0; i < spreads.size(); ++i) {
				SpreadLayout2 spread = (SpreadLayout2) spreads.get(i);
				position[0] = width;
				position[1] = 0.0f;
				layoutSpread(spread, position, size, FitMode.VERTICAL);
				width += size[0] + gap;
				spread.pageData = generateViewports(spread,
						viewportGenerator, (int) right, (int) bottom);
			}
			width -= gap;
			break;
		case 7:
			for (int i = 0; i < spreads.size(); ++i) {
				SpreadLayout2 spread = (SpreadLayout2) spreads.get(i);
				position[0] = 0.0f;
				position[1] = height;
				layoutSpread(spread, position, size, FitMode.HORIZONTAL);
				height += size[1] + gap;
				spread.pageData = generateViewports(spread,
						viewportGenerator, (int) right, (int) bottom);
			}
			height -= gap;
			break;
		case 8:
		case 9:
			for (int i = 0; i < spreads.size(); ++i) {
				SpreadLayout2 spread = (SpreadLayout2) spreads.get(i);
				// Every spread shares origin (0,0) and nothing accumulates, so both overflow
				// values stay 0.
				position[0] = 0.0f;
				position[1] = 0.0f;
				layoutSpread(spread, position, size, FitMode.MAX);
				spread.pageData = generateViewports(spread,
						viewportGenerator, (int) right, (int) bottom);
			}
			break;
		case 10:
		case 11: {
			width = 0.0f;
			for (int i = 0; i < spreads.size(); ++i) {
				SpreadLayout2 spread = (SpreadLayout2) spreads.get(i);
				position[0] = 0.0f;
				position[1] = 0.0f;
				layoutSpread(spread, position, size, FitMode.MAX);
				// layoutSpread set origin from position (0,0), so the running width is added
				// afterwards as an offset.
				spread.origin.offset(width, 0.0f);
				width += size[0] + gap;
				spread.pageData = generateViewports(spread,
						viewportGenerator, (int) right, (int) bottom);
			}
			// Type 10: each Spread takes the full screen rect, and its pages are shifted by the
			// Spread's former top-left so they stay where they were on screen.
			if (layoutType == 10) {
				RectF screenBounds = new RectF(0.0f, 0.0f, right, bottom);
				for (int i = 0; i < spreads.size(); ++i) {
					SpreadLayout2 spread = (SpreadLayout2) spreads.get(i);
					for (Spread item : spread.getSpreads()) {
						float xOffset = item.bounds.left - screenBounds.left;
						float yOffset = item.bounds.top - screenBounds.top;
						for (SpreadPage page : item.items) {
							page.bounds.offset(xOffset, yOffset);
						}
						item.bounds.set(screenBounds);
					}
				}
			} else if (isRightBinding()) {
				float hw = right / 2.0f;
				for (int i = 0; i < spreads.size(); ++i) {
					Spread s1 = ((SpreadLayout2) spreads.get(i))
							.getSpreads()[0];
					Spread s2 = ((SpreadLayout2) spreads.get(i))
							.getSpreads()[1];
					float xOffset = hw - s1.bounds.width();
					float yOffset = (bottom - s1.bounds.height()) / 2.0f;
					s1.bounds.left -= xOffset;
					s1.bounds.inset(0.0f, -yOffset);
					for (SpreadPage page : s1.items) {
						page.bounds.offset(xOffset, yOffset);
					}
					xOffset = hw - s2.bounds.width();
					yOffset = (bottom - s2.bounds.height()) / 2.0f;
					s2.bounds.right += xOffset;
					s2.bounds.inset(0.0f, -yOffset);
					for (SpreadPage page : s2.items) {
						page.bounds.offset(0.0f, yOffset);
					}
				}
			} else {
				float hw = right / 2.0f;
				for (int i = 0; i < spreads.size(); ++i) {
					Spread s1 = ((SpreadLayout2) spreads.get(i))
							.getSpreads()[1];
					Spread s2 = ((SpreadLayout2) spreads.get(i))
							.getSpreads()[0];
					float xOffset = hw - s1.bounds.width();
					float yOffset = (bottom - s1.bounds.height()) / 2.0f;
					s1.bounds.right += xOffset;
					s1.bounds.inset(0.0f, -yOffset);
					for (SpreadPage page : s1.items) {
						page.bounds.offset(0.0f, yOffset);
					}
					xOffset = hw - s2.bounds.width();
					yOffset = (bottom - s2.bounds.height()) / 2.0f;
					s2.bounds.left -= xOffset;
					s2.bounds.inset(0.0f, -yOffset);
					for (SpreadPage page : s2.items) {
						page.bounds.offset(xOffset, yOffset);
					}
				}
			}
			width -= gap;
			break;
		}
		default:
			width = 0.0f;
			for (int i = 0; i < spreads.size(); ++i) {
				SpreadLayout2 spread = (SpreadLayout2) spreads.get(i);
				position[0] = width;
				position[1] = 0.0f;
				layoutSpread(spread, position, size, FitMode.MAX);
				width += size[0] + gap;
				spread.pageData = generateViewports(spread,
						viewportGenerator, (int) right, (int) bottom);
			}
			width -= gap;
		}
		// Example: three spreads 800 wide with gap 60 give width 2520; with bounds 1000 wide
		// overflow[0] is 1520.
		this.overflow[0] = Math.max(0.0f, width - right);
		this.overflow[1] = Math.max(0.0f, height - bottom);
		return spreads;
	}

	/**
	 * Walks the book's pages and groups them into SpreadLayout2 entries of one or two PageItems,
	 * each with one or two Spreads; returns null without touching the list when the renderer has
	 * no book. With a facing layout and all NONE pages, 5 pages become page 0 alone, then (1,2)
	 * and (3,4).
	 */
	private ArrayList buildSpreads(ArrayList spreads, int bookPageCount) {
		ViewerSettings book = pageRenderer.getBook();
		if (book == null) {
			return null;
		}
		// EPUB and OMF books pair SPREAD_TO_NEXT pages only in a facing layout.
		boolean isEpub = "EPUB".equals(book.getFormat())
				|| "OMF".equals(book.getFormat());
		boolean isFacing = isFacingPages();
		// Reverse order applies to right binding outside types 4 and 7: within a pair the higher
		// page comes first, and outside types 10 and 11 each spread is prepended so the list runs
		// from the last page.
		boolean reverse = !isHorizontalLayout() && isRightBinding();
		int layoutType = bookForm.getLayoutType();
		// Types 8 and 10 give a page pair one shared Spread, other types one per page; type 11
		// gives a lone page two Spreads, which layoutSpread fills with its two halves.
		boolean dualSpread = layoutType == 10 || layoutType == 8;
		boolean singleDual = (layoutType == 11);
		boolean prepend = reverse
				&& !(layoutType == 11 || layoutType == 10);
		for (int pageNum = 0; pageNum < bookPageCount; ++pageNum) {
			ArrayList ipage = new ArrayList(2);
			ArrayList ispread = new ArrayList(2);
			BookLayout page = pageRenderer.getPage(pageNum);
			BookLayout page2 = null;
			if (page == null) {
				// A missing page gets no spread, so spread indices and page numbers can diverge.
				continue;
			}
			boolean hasNextPage = false;
			if (pageNum + 1 < bookPageCount) {
				switch (page.getSpreadMode()) {
				case SPREAD_TO_NEXT:
					if (!isEpub || isFacing) {
						page2 = pageRenderer.getPage(pageNum + 1);
						if (page2 != null
								&& page2.getSpreadMode() == SpreadMode.SPREAD_FROM_PREV) {
							hasNextPage = true;
						}
					}
					break;
				case NONE:
					// Page 0 never starts a NONE pair, so facing pairs begin at page 1.
					if (pageNum > 0 && isFacing) {
						page2 = pageRenderer.getPage(pageNum + 1);
						if (page2 != null
								&& page2.getSpreadMode() != SpreadMode.SPREAD_CENTER) {
							hasNextPage = true;
						}
					}
					break;
				default:
					break;
				}
			}
			SpreadLayout2 spread = new SpreadLayout2();
			if (hasNextPage && page2 != null) {
				if (reverse) {
					PageSlot slot = new PageSlot(
							pageNum + 1, page2);
					ipage.add(new PageItem(spread, slot));
					slot = new PageSlot(pageNum, page);
					ipage.add(new PageItem(spread, slot));
				} else {
					PageSlot slot = new PageSlot(
							pageNum, page);
					ipage.add(new PageItem(spread, slot));
					slot = new PageSlot(pageNum + 1, page2);
					ipage.add(new PageItem(spread, slot));
				}
				if (dualSpread) {
					ispread.add(new Spread(spread));
				} else {
					ispread.add(new Spread(spread));
					ispread.add(new Spread(spread));
				}
				// Consumes the partner page so the loop's own increment moves past the pair.
				pageNum++;
			} else {
				PageSlot slot = new PageSlot(
						pageNum, page);
				ipage.add(new PageItem(spread, slot));
				if (singleDual) {
					ispread.add(new Spread(spread));
					ispread.add(new Spread(spread));
				} else {
					ispread.add(new Spread(spread));
				}
			}
			spread.pages = (PageItem[]) ipage
					.toArray(new PageItem[ipage.size()]);
			spread.spreads = (Spread[]) ispread
					.toArray(new Spread[ispread.size()]);
			if (prepend) {
				spreads.add(0, spread);
			} else {
				spreads.add(spread);
			}
		}
		// Indices are set only after all inserts because each prepend shifts every spread already
		// in the list.
		for (int i = 0; i < spreads.size(); ++i) {
			((SpreadLayout2) spreads.get(i)).index = i;
		}
		return spreads;
	}

	/**
	 * Computes each page's rectangle for the fit mode, fills the spread's Spreads with SpreadPages
	 * placed relative to their Spread, sorts both by left edge, and returns the total width and
	 * height through size; position becomes the spread's origin and end.
	 */
	private void layoutSpread(SpreadLayout2 spread, float[] position,
			float[] size, FitMode fitMode) {
		float w = this.bounds.width();
		float h = this.bounds.height();
		float width = 0;
		float height = 0;
		int pageCount = spread.pages.length;
		boolean isFace = isFacingPages();
		int layoutType = bookForm.getLayoutType();
		boolean dualSpread = layoutType == 10 || layoutType == 8;
		for (Spread s : spread.spreads) {
			// Every Spread restarts as an empty rect at the bounds centre; RectF.union replaces an
			// empty rect outright, so the first page merged into a shared Spread sets its bounds.
			s.bounds.set(w / 2, h / 2, w / 2, h / 2);
		}
		for (int pageNum = 0; pageNum < pageCount; ++pageNum) {
			BookLayout l = spread.pages[pageNum].slot.page;
			RectF bounds = new RectF();
			// A page with no viewport size takes the book's page size before any aspect ratio is
			// computed from it.
			if (l.getViewportWidth() == 0 && l.getViewportHeight() == 0) {
				ViewerSettings book = this.getCurrentBook();
				l.setViewportSize(book.getPageWidth(), book.getPageHeight());
			}
			switch (fitMode) {
			case MAX:
				// A lone page outside a facing layout is centred within one screen.
				if (!isFace && pageCount == 1) {
					bounds.set(alignPage(l, Alignment.CENTER, w, h));
					height = h;
					width = w;
				} else {
					// Non-facing pairs use twice the bounds width, which alignPage halves, so with
					// w 1000 the pages land in 0..1000 and 1000..2000; facing and dual types split
					// one width.
					if (!isFace && !dualSpread) {
						width = w * 2;
					} else {
						width = w;
					}
					height = h;
					SpreadMode mode = l.getSpreadMode();
					switch (mode) {
					case SPREAD_TO_NEXT:
						Alignment align = Alignment.LEFT;
						// Right binding mirrors which half each paired page occupies.
						if (isRightBinding()) {
							align = Alignment.RIGHT;
						}
						bounds.set(alignPage(l, align, width, height));
						break;
					case SPREAD_FROM_PREV:
						align = Alignment.RIGHT;
						if (isRightBinding()) {
							align = Alignment.LEFT;
						}
						bounds.set(alignPage(l, align, width, height));
						break;
					case SPREAD_CENTER:
						bounds.set(alignPage(l, Alignment.CENTER, width, height));
						break;
					case NONE:
						// NONE pages ignore binding here; buildSpreads already put the pair in
						// display order.
						if (pageCount == 1) {
							bounds.set(alignPage(l, Alignment.CENTER, width,
									height));
						} else if (pageNum == 0) {
							bounds.set(alignPage(l, Alignment.LEFT, width,
									height));
						} else if (pageNum == 1) {
							bounds.set(alignPage(l, Alignment.RIGHT, width,
									height));
						}
						break;
					}
				}
				break;
			// A lone page spans the full width with height from its content or viewport ratio; w
			// 1000 and content 600x900 give 1500.
			case HORIZONTAL:
				if (pageCount == 1) {
					float pageHeight = 0;
					if (l.hasContentSize()) {
						pageHeight = w * l.getContentHeight()
								/ l.getContentWidth();
					} else {
						pageHeight = w * l.getViewportHeight()
								/ l.getViewportWidth();
					}
					width = w;
					bounds.set(0, height, 0 + width, height + pageHeight);
					height += pageHeight;
				} else {
					// Each page of a pair takes half the width on the side its binding and spread
					// mode pick; height ends as the last page's scaled height.
					float left = 0;
					switch (l.getSpreadMode()) {
					case SPREAD_TO_NEXT:
						if (isRightBinding()) {
							left += w / 2;
						}
						break;
					case SPREAD_FROM_PREV:
						if (!isRightBinding()) {
							left += w / 2;
						}
						break;
					}
					float pageHeight = (w / 2) * l.getViewportHeight()
							/ l.getViewportWidth();
					width = w;
					bounds.set(left, 0, left + w / 2, 0 + pageHeight);
					height = pageHeight;
				}
				break;
			// Pages sit side by side at full height, each width scaled from its ratio, so width
			// accumulates; h 600 and a 400x600 viewport give 400 per page.
			case VERTICAL:
				height = h;
				float pageWidth = 0;
				if (l.hasContentSize()) {
					pageWidth = height * l.getContentWidth()
							/ l.getContentHeight();
				} else {
					pageWidth = height * l.getViewportWidth()
							/ l.getViewportHeight();
				}
				bounds.set(width, 0, width + pageWidth, 0 + height);
				width += pageWidth;
				break;
			}
			// An empty rect leaves the page's bounds and its Spread items untouched.
			if (!bounds.isEmpty()) {
				spread.pages[pageNum].bounds.set(bounds);
				SpreadMode spreadMode = l.getSpreadMode();
				// More Spreads than pages with an unpaired mode: the page is split across two
				// Spreads. Bounds 100..900 give Spread 0 100..500 and Spread 1 500..900, whose
				// item sits at -400..400 so it shows the right half.
				if (spread.spreads.length > pageCount
						&& spreadMode != SpreadMode.SPREAD_TO_NEXT
						&& spreadMode != SpreadMode.SPREAD_FROM_PREV) {
					SpreadPage p = new SpreadPage(
							spread.spreads[pageNum], spread.pages[pageNum].slot);
					p.bounds.set(0, 0, bounds.width(), bounds.height());
					spread.spreads[0].items = new SpreadPage[] { p };
					spread.spreads[0].bounds.set(bounds.left, bounds.top,
							bounds.left + bounds.width() / 2, bounds.bottom);
					p = new SpreadPage(spread.spreads[1],
							spread.pages[pageNum].slot);
					p.bounds.set(-bounds.width() / 2, 0, bounds.width() / 2,
							bounds.height());
					spread.spreads[1].items = new SpreadPage[] { p };
					spread.spreads[1].bounds.set(bounds.left
							+ bounds.width() / 2, bounds.top, bounds.right,
							bounds.bottom);
				} else if (spread.spreads.length < pageCount) {
					// Fewer Spreads than pages: all pages share Spread 0, whose bounds grow to the
					// union; older items shift by how far its top-left moved, and the new page is
					// placed relative to the new corner, so 0..500 plus 500..1000 puts the new
					// item at 500..1000.
					float xOffset = 0;
					float yOffset = 0;
					Spread s = spread.spreads[0];
					SpreadPage p = new SpreadPage(s,
							spread.pages[pageNum].slot);
					RectF b = new RectF(s.bounds);
					b.union(bounds);
					xOffset += s.bounds.left - b.left;
					yOffset += s.bounds.top - b.top;
					for (SpreadPage page : s.items) {
						page.bounds.offset(xOffset, yOffset);
					}
					p.bounds.set(0, 0, bounds.width(), bounds.height());
					p.bounds.offset(bounds.left - b.left, bounds.top - b.top);
					s.items = Arrays.copyOf(s.items, s.items.length + 1);
					s.items[s.items.length - 1] = p;
					s.bounds.set(b);
				} else {
					// One Spread per page, holding that page at its own origin.
					Spread s = spread.spreads[pageNum];
					SpreadPage p = new SpreadPage(s,
							spread.pages[pageNum].slot);
					p.bounds.set(0, 0, bounds.width(), bounds.height());
					s.items = new SpreadPage[] { p };
					s.bounds.set(bounds);
				}
			}
		}
		// Sorting by left edge, ties by right, makes array order match screen order from left to
		// right.
		Arrays.sort(spread.spreads, new Comparator<Spread>() {
			@Override
			public int compare(Spread r1, Spread r2) {
				int res = Float.compare(r1.bounds.left, r2.bounds.left);
				if (res == 0) {
					res = Float.compare(r1.bounds.right, r2.bounds.right);
				}
				return res;
			}
		});
		for (Spread item : spread.spreads) {
			Arrays.sort(item.items, new Comparator<SpreadPage>() {
				@Override
				public int compare(SpreadPage r1,
						SpreadPage r2) {
					int res = Float.compare(r1.bounds.left, r2.bounds.left);
					if (res == 0) {
						res = Float.compare(r1.bounds.right, r2.bounds.right);
					}
					return res;
				}
			});
		}
		size[0] = width;
		size[1] = height;
		// origin and end both start at position; types 10 and 11 later offset origin in
		// layoutSpreads.
		spread.origin.x = spread.end.x = position[0];
		spread.origin.y = spread.end.y = position[1];
		spread.pageSize.set(0, 0, size[0], size[1]);
	}

	/**
	 * Collects each page's PageAreas, lets the viewport generator replace them, stores the result
	 * back on the page, and joins all pages' areas into one array for the spread. Area bounds are
	 * fractions of the page viewport, so they go to pixels and back: on an 800x1200 viewport,
	 * 0.5..1 x 0..0.5 becomes Rect(400,0,800,600).
	 */
	private BookLayout.PageArea[] generateViewports(SpreadLayout2 spread,
			HBViewportGenerator viewportGenerator, int w, int h) {
		int areaCount = 0;
		ArrayList pages = new ArrayList();
		for (PageItem item : spread.pages) {
			BookLayout page = item.slot.page;
			int pageWidth = page.getViewportWidth();
			int pageHeight = page.getViewportHeight();
			BookLayout.PageArea areas[] = page.getPages();
			if (viewportGenerator != null) {
				List list = null;
				if (areas != null) {
					ArrayList input = new ArrayList();
					for (BookLayout.PageArea area : areas) {
						RectF r = area.getBounds();
						input.add(new Rect((int) (pageWidth * r.left),
								(int) (pageHeight * r.top), (int) (pageWidth * r.right),
								(int) (pageHeight * r.bottom)));
					}
					// The generator gets a read-only list, or null when the page has no areas.
					list = Collections.unmodifiableList(input);
				}
				List generated = viewportGenerator.generateViewports(list,
						page.getViewportWidth(), page.getViewportHeight(), w, h);
				// Returning the same list or null keeps the page's areas; otherwise each Rect
				// becomes a fresh PageArea numbered from 0, with crop bounds equal to its bounds.
				if (generated != null && generated != list) {
					areas = new BookLayout.PageArea[generated.size()];
					int num = 0;
					for (Object iter : generated) {
						Rect r = (Rect) iter;
						RectF b = new RectF((float) r.left / pageWidth,
								(float) r.top / pageHeight,
								(float) r.right / pageWidth,
								(float) r.bottom / pageHeight);
						BookLayout.PageArea a = new BookLayout.PageArea(num);
						a.setBounds(b);
						a.setCropBounds(b);
						areas[num] = a;
						num++;
					}
				}
			}
			if (areas != null) {
				page.setPages(areas);
				areaCount += areas.length;
				if (isRightBinding()) {
					// Both branches append, so areas follow the spread's page order under either
					// binding.
					pages.add(pages.size(), areas);
				} else {
					pages.add(areas);
				}
			}
		}
		// areaCount matches the arrays collected, so every slot is filled.
		BookLayout.PageArea[] areas = new BookLayout.PageArea[areaCount];
		int areaIndex = 0;
		for (Object obj : pages) {
			BookLayout.PageArea[] arr = (BookLayout.PageArea[]) obj;
			for (BookLayout.PageArea item : arr) {
				areas[areaIndex++] = item;
			}
		}
		return areas;
	}

	/**
	 * Returns null for an out-of-range index; otherwise reuses the given layer or obtains one,
	 * sets it up from this layout's color mode, flags and spread setting, and binds the spread,
	 * all inside an AnimationScope marked inactive and flushed before returning. The layer's
	 * completion callback calls the container host's onEnd.
	 */
	public SpreadLayer prepareView(int spreadIndex, SpreadLayer view,
			final Container container) {
		final SpreadLayout2 spread = getSpread(spreadIndex);
		if (spread == null) {
			return null;
		}
		AnimationScope scope = AnimationScope.begin();
		scope.active = false;
		if (view == null) {
			view = SpreadLayer.obtain();
		}
		view.setListener(new SpreadLayer.FlipCallback() {
			@Override
			public void onComplete() {
				container.getHost().onEnd();
			}
		});
		view.setReader(this.pageRenderer);
		view.setMode(colorMode);
		view.setFlipMode(flags);
		view.setInteractive(spreadEnabled);
		view.setSpread(spread);
		AnimationScope.flush();
		return view;
	}

	public void refresh() {
		if ((flags & 2) != 0) {
			gap = Math.min(bounds.width(), bounds.height()) * gapRatio;
		} else {
			gap = 0.0f;
		}
		bookPageCount = pageRenderer.getPageCount();
		// Clearing first matters because buildSpreads adds to whatever list it is given.
		spreads.clear();
		buildSpreads(spreads, bookPageCount);
		layoutSpreads(spreads);
	}

	public void setColorMode(int colorMode) {
		this.colorMode = colorMode;
	}

	/**
	 * Copies the values; they take effect on the next refresh.
	 */
	public void setBounds(RectF bounds) {
		this.bounds.set(bounds);
	}

	public void setBookForm(HBBookForm bookForm) {
		this.bookForm = bookForm;
	}

	public void setViewportGenerator(HBViewportGenerator viewportGenerator) {
		this.viewportGenerator = viewportGenerator;
	}

	public void setSpreadEnabled(boolean enabled) {
		if (spreadEnabled != enabled) {
			spreadEnabled = enabled;
		}
	}

	/**
	 * Returns the live rect, so changes made by a caller alter this layout's bounds.
	 */
	public RectF getBounds() {
		return bounds;
	}

	public void setFlags(int flags) {
		if (this.flags != flags) {
			this.flags = flags;
		}
	}

	public int getFlags() {
		return this.flags;
	}

	public SpreadLayout2 getSpread(int index) {
		if (index < 0 || index >= getSpreadCount()) {
			return null;
		}
		return (SpreadLayout2) spreads.get(index);
	}

	/**
	 * Linear scan over all spreads and their pages; -1 when no spread holds the page.
	 */
	public int findSpreadIndex(int bookPage) {
		int count = getSpreadCount();
		for (int index = 0; index < count; ++index) {
			SpreadLayout2 spread = (SpreadLayout2) spreads.get(index);
			for (PageItem entry : spread.pages) {
				if (entry.slot.pageIndex == bookPage) {
					return index;
				}
			}
		}
		return -1;
	}

	public boolean isSpreadEnabled() {
		return this.spreadEnabled;
	}

	public BookLayout getPage(int bookPage) {
		SpreadLayout2 spread = getSpread(findSpreadIndex(bookPage));
		if (spread != null) {
			for (PageItem entry : spread.pages) {
				if (entry.slot.pageIndex == bookPage) {
					return entry.slot.page;
				}
			}
		}
		return null;
	}

	public HBViewportGenerator getViewportGenerator() {
		return viewportGenerator;
	}

	public int getSpreadCount() {
		return spreads == null ? -1 : spreads.size();
	}

	public PageItem findEntry(int bookPage) {
		SpreadLayout2 spread = getSpread(findSpreadIndex(bookPage));
		if (spread != null) {
			for (PageItem entry : spread.pages) {
				if (entry.slot.pageIndex == bookPage) {
					return entry;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the live list that refresh rebuilds.
	 */
	public ArrayList<SpreadLayout2> getSpreads() {
		return spreads;
	}

	/**
	 * Returns the live array that each layout pass overwrites.
	 */
	public float[] getOverflow() {
		return overflow;
	}

	public ViewerSettings getCurrentBook() {
		return pageRenderer.getBook();
	}

	/**
	 * True only when a book exists and its binding value is 2.
	 */
	public boolean isRightBinding() {
		return getCurrentBook() != null
				&& getCurrentBook().getBinding() == 2;
	}

	public boolean isHorizontalLayout() {
		return bookForm != null
				&& (bookForm.getLayoutType() == 4 || bookForm
						.getLayoutType() == 7);
	}

	/**
	 * Only layout types 2, 3, 5, 9 and 11 count as facing; with no book form the result is false.
	 */
	public boolean isFacingPages() {
		boolean isFace = false;
		if (bookForm != null) {
			switch (bookForm.getLayoutType()) {
			case 2:
			case 3:
			case 5:
			case 9:
			case 11:
				isFace = true;
				break;
			}
		}
		return isFace;
	}

	/**
	 * The page count read at the last refresh.
	 */
	public int getBookPageCount() {
		return bookPageCount;
	}

	/**
	 * The page's position among its spread's pages, or -1 when no spread holds it.
	 */
	public int getIndexInSpread(int bookPage) {
		SpreadLayout2 spread = getSpread(findSpreadIndex(bookPage));
		if (spread != null) {
			for (int i = 0; i < spread.pages.length; i++) {
				if (spread.pages[i].slot.pageIndex == bookPage) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * The number of pages in the spread, 0 for an index out of range.
	 */
	public int getSpreadSize(int index) {
		SpreadLayout2 spread = getSpread(index);
		return spread == null ? 0 : spread.pages.length;
	}

	/**
	 * The number of viewports generated for the spread, 0 when none were.
	 */
	public int getViewportCount(int index) {
		SpreadLayout2 spread = getSpread(index);
		return (spread == null || spread.pageData == null) ? 0 : spread.pageData.length;
	}

	/**
	 * The page's position counted over the pages of all spreads in order, or -1 when no spread
	 * holds it.
	 */
	public int getAbsoluteIndex(int bookPage) {
		int spreadIndex = findSpreadIndex(bookPage);
		if (spreadIndex < 0) {
			return -1;
		}
		int index = getIndexInSpread(bookPage);
		// Adds the sizes of all earlier spreads: with spreads of 1, 2 and 2 pages, the second page
		// of spread 2 gives 1 + 1 + 2 = 4.
		for (int i = 0; i < spreadIndex; i++) {
			index += getSpreadSize(i);
		}
		return index;
	}
}
