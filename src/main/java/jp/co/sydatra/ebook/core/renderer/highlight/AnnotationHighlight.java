/*
 * Turns one annotation into drawable rectangles for a page by walking the page's text attributes
 * in order and picking those between the annotation's start and end offsets. Each offset packs a
 * line number in its upper 32 bits and a page value in its lower 32 bits. Runs of character boxes
 * that share a column or a row are grown into one rectangle, which is flushed to the inherited
 * path and regions when the run breaks. Underlines shrink each rectangle to a thin strip, and
 * every character box in range is also kept in clipRects for hit testing.
 */
package jp.co.sydatra.ebook.core.renderer.highlight;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.sydatra.animation.geometry.Color2;
import jp.co.sydatra.ebook.core.common.data.HBAnnotation;
import jp.co.sydatra.ebook.core.renderer.text.TextAttribute;

public class AnnotationHighlight extends HighlightShape {
	protected final HBAnnotation annotation;
	/**
	 * One rectangle per character in the annotation's range, never merged, so a touch can be
	 * matched against the exact glyph boxes.
	 */
	protected final ArrayList clipRects = new ArrayList();

	public AnnotationHighlight(List textAttributes, HBAnnotation annotation,
			boolean pdf) {
		super(Color2.fromArgb(annotation.getDrawColor()));
		this.annotation = annotation;

		long start = annotation.getStartIndex();
		long end = annotation.getEndIndex();
		boolean underline = annotation.isUnderLine();
		// Example: a start of 0x0000000300000007 gives sPage 7 and sLine 3.
		long sPage = 0x0FFFFFFFFl & start;
		long sLine = start >>> 32;

		long ePage = 0x0FFFFFFFFl & end;
		long eLine = end >>> 32;

		List clips = new ArrayList();

		RectF rect = new RectF();

		Iterator i = textAttributes.iterator();
		boolean started = false;
		boolean ending = false;
		while (i.hasNext()) {
			TextAttribute attr = (TextAttribute) i.next();
			long offset = attr.getOffset();
			long line = (offset >>> 32);

			// In PDF mode the range starts at the first attribute on the start line. The first
			// attribute met on the end line after that is included, and then the loop ends.
			if (pdf) {
				if (started) {
					if (line == eLine) {
						// end line reached
						ending = true;
					}
				} else if (line == sLine) {
					started = true;
				}
			}

			long page = (0x0FFFFFFFFl & offset);

			if (!started && line == sLine && page >= sPage) {
				started = true;
			}

			// Stops before the first attribute past the end page on the end line, so that
			// attribute is not included.
			if (started && line == eLine && page > ePage) {
				break;
			}

			if (!started) {
				if (!(rect.isEmpty())) {
					// Underline turns the rectangle into a 5-unit strip: beside the right edge
					// when it is taller than wide, under the bottom edge otherwise. Example:
					// (10,20,110,40) is wider than tall, so it becomes (10,40,110,45).
					if (underline) {
						if (rect.width() < rect.height()) {
							rect.left = rect.right;
							rect.right += 5;
						} else {
							rect.top = rect.bottom;
							rect.bottom += 5;
						}
					}

					path.addRect(rect, Path.Direction.CW);
					regions.add(rect);
					rect = new RectF();
				}
			} else {
				RectF clipRect = new RectF(attr.getClipRect());
				clips.add(clipRect);
				if (rect.isEmpty()) {
					rect = new RectF(clipRect);
				} else {
					// When the box is in the same column or the same row, the current rectangle
					// grows to the new box's bottom-right corner instead of a new rectangle being
					// started.
					if (clipRect.left == rect.left
							&& clipRect.right == rect.right) {
						rect.union(clipRect.right, clipRect.bottom);
					} else if (clipRect.top == rect.top
							&& clipRect.bottom == rect.bottom) {
						rect.union(clipRect.right, clipRect.bottom);
					} else {
						if (!rect.isEmpty()) {
							if (underline) {
								if (rect.width() < rect.height()) {
									rect.left = rect.right;
									rect.right += 5;
								} else {
									rect.top = rect.bottom;
									rect.bottom += 5;
								}
							}
							path.addRect(rect, Path.Direction.CW);
							regions.add(rect);
							// The box that broke the run becomes the start of the next rectangle.
							rect = new RectF(clipRect);
						}
					}
				}
			}

			if (ending) {
				break;
			}
		}

		// Flushes the last open run, which the loop leaves unsaved.
		if (!rect.isEmpty()) {
			if (underline) {
				if (rect.width() < rect.height()) {
					rect.left = rect.right;
					rect.right += 5;
				} else {
					rect.top = rect.bottom;
					rect.bottom += 5;
				}
			}

			path.addRect(rect, Path.Direction.CW);
			regions.add(rect);
		}

		clipRects.addAll(clips);
	}

	public HBAnnotation getAnnotation() {
		return annotation;
	}

	public List getClipRects() {
		return clipRects;
	}

	@Override
	protected Color2 getColor() {
		// Underlines draw at the full color; other annotations are shaded at half the annotation
		// color's alpha.
		if (annotation.isUnderLine()) {
			return this.color;
		} else {
			return new Color2(this.color.getRed(), this.color.getGreen(),
					this.color.getBlue(), this.color.getAlpha() / 2.0f);
		}
	}
}
