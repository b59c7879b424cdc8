/*
 * Builds the selection shape for one page from the text attributes between two packed offsets,
 * with the line in the upper 32 bits and the page value in the lower 32 bits. Flags let a middle
 * page of a multi-page selection start at its first attribute or run to its last.
 */
package jp.co.sydatra.ebook.core.renderer.highlight;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.Iterator;
import java.util.List;

import jp.co.sydatra.animation.geometry.Color2;
import jp.co.sydatra.ebook.core.renderer.text.TextAttribute;

public class SelectionHighlight extends HighlightShape {
	public static final Color2 color4 = Color2.fromArgb(0x4034AADC);

	public SelectionHighlight(List textAttributes, long start, long end,
			boolean continuedBefore, boolean continuedAfter, boolean pdf) {
		super(color4);

		long sPage = 0x0FFFFFFFFl & start;
		long sLine = start >>> 32;

		long ePage = 0x0FFFFFFFFl & end;
		long eLine = end >>> 32;

		RectF prevClipRect = new RectF();

		Iterator i = textAttributes.iterator();
		// A page that is continued before is selected from its first attribute.
		boolean started = continuedBefore;
		boolean ending = false;
		while (i.hasNext()) {
			TextAttribute attr = (TextAttribute) i.next();
			long offset = attr.getOffset();
			long line = (offset >>> 32);

			// On PDF pages the range starts on the start line. Unless the page is continued after,
			// the first attribute on the end line is included and then the scan stops.
			if (pdf) {
				if (started) {
					if (!continuedAfter && line == eLine) {
						// end line reached
						ending = true;
					}
				} else if (continuedBefore || (line == sLine)) {
					started = true;
				}
			} else {
				long page = (0x0FFFFFFFFl & offset);

				if (!started && line == sLine && page >= sPage) {
					started = true;
				}

				// Non-PDF pages stop before the first attribute past the end line, or past the end
				// page on the end line.
				if (!continuedAfter && started && (line > eLine || (line == eLine && page > ePage))) {
					break;
				}
			}

			if (!started) {
				// Emptying the previous box keeps selected boxes from merging with text before the
				// range.
				prevClipRect.setEmpty();
				continue;
			}

			RectF attrClipRect = new RectF(attr.getClipRect());

			// Boxes in the same column or row as the previous box are widened to its bottom-right
			// corner, so a line of characters shows as a continuous bar.
			if ((attrClipRect.left == prevClipRect.left && attrClipRect.right == prevClipRect.right)
					|| (attrClipRect.top == prevClipRect.top && attrClipRect.bottom == prevClipRect.bottom)) {
				attrClipRect.union(prevClipRect.right, prevClipRect.bottom);
			}

			path.addRect(attrClipRect, Path.Direction.CW);
			regions.add(attrClipRect);

			if (ending) {
				break;
			}

			prevClipRect = new RectF(attrClipRect);
		}
	}

}
