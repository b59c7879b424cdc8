/*
 * Finds every occurrence of a search string in a page's text by scanning the characters of the
 * text attributes in order, and keeps the boxes of each full match as regions. The characters of
 * one match are collected into a pending path and list, which are committed only when the last
 * search character matches.
 */
package jp.co.sydatra.ebook.core.renderer.highlight;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.animation.geometry.Color2;
import jp.co.sydatra.ebook.core.renderer.text.TextAttribute;

public class SearchMatch extends HighlightShape {
	public static final Color2 color3 = Color2.fromArgb(0x80ffff00);

	public SearchMatch(List textAttributes, final String search,
			boolean ignoreCase) {
		super(color3);

		Path searchPath = new Path();

		ArrayList matches = new ArrayList();

		RectF attrClipRect = new RectF(), prevClipRect = new RectF();

		// Index of the next search character to match. The search string must be non-empty, since
		// charAt(s) is read for every text character.
		int s = 0;
		for (int p = 0; p < textAttributes.size(); p++) {
			TextAttribute attr = (TextAttribute) textAttributes.get(p);
			char chars[] = attr.getTextChars();
			for (int i = 0; i < chars.length; i++) {
				char c = ignoreCase ? Character.toLowerCase(chars[i])
						: chars[i];
				char b = ignoreCase ? Character.toLowerCase(search.charAt(s))
						: search.charAt(s);

				attrClipRect.set(attr.getClipRect());

				if (c == b) {
					// When the box is in the same column or row as the previous character, it
					// grows to the previous box's bottom-right corner to close the gap. Example: a
					// previous box of (10,0,18,10) and a box of (20,0,30,10) become (18,0,30,10).
					if ((attrClipRect.left == prevClipRect.left && attrClipRect.right == prevClipRect.right)
							|| (attrClipRect.top == prevClipRect.top && attrClipRect.bottom == prevClipRect.bottom)) {
						attrClipRect.union(prevClipRect.right,
								prevClipRect.bottom);
					}

					searchPath.addRect(attrClipRect, Path.Direction.CW);
					matches.add(new RectF(attrClipRect));
					if (++s >= search.length()) {
						path.addPath(searchPath);
						searchPath.reset();
						regions.addAll(matches);
						matches.clear();
						s = 0;
					}
				} else {
					if (s > 0) {
						// interrupted search, throw away collection of
						// highlights
						searchPath.reset();
						matches.clear();
						s = 0;
						// retry this char as the start of a new match
						i--;
						continue;
					}
				}

				prevClipRect.set(attrClipRect);
			}
		}
	}
}
