/*
 * Holds what one page contributed while it was laid out, namely text attributes and image blocks,
 * plus the highlight shapes drawn over it. Search, selection and annotation shapes are built
 * lazily from the attributes and the owning HighlightManager's settings. The manager sets a field
 * to null to force a rebuild on the next draw. Current and focus highlights are set by hit tests
 * and drawn as they are.
 */
package jp.co.sydatra.ebook.core.renderer.highlight;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;

import jp.co.sydatra.animation.layer.generic.CachedLayerTarget;
import jp.co.sydatra.ebook.core.common.data.HBAnnotation;
import jp.co.sydatra.ebook.core.renderer.text.BitmapTile;
import jp.co.sydatra.ebook.core.renderer.text.TextAttribute;

public class PageState {
	final HighlightManager manager;

	/**
	 * Text attributes in the order they were added; that order drives every range and search scan.
	 */
	ArrayList attributes;
	private ArrayList attributeHistory;
	private ArrayList blocks;
	/**
	 * LabeledRegion objects for this page, filled by HighlightManager.addHighlight.
	 */
	ArrayList regions;

	private ArrayList annotations;
	private ArrayList textCopy;
	/**
	 * Null means the highlights have not yet been built for the current annotation list.
	 */
	AnnotationHighlight[] annotationHighlights;

	HighlightShape searchHighlight;
	HighlightShape selectionHighlight;
	HighlightShape currentHighlight;

	HighlightShape focusHighlight;

	public PageState(HighlightManager manager) {
		this.manager = manager;

		attributes = new ArrayList();
		attributeHistory = new ArrayList();
		blocks = new ArrayList();
		regions = new ArrayList();
		annotations = new ArrayList();
		textCopy = new ArrayList();

		annotationHighlights = null;
		searchHighlight = null;
		selectionHighlight = null;
		currentHighlight = null;

		focusHighlight = null;
	}

	/**
	 * Clears the page's lists and shapes so that an evicted PageState holds no stale content.
	 */
	public void reset() {
		attributes.clear();
		attributeHistory.clear();
		blocks.clear();
		regions.clear();

		annotations.clear();

		annotationHighlights = null;
		searchHighlight = null;
		selectionHighlight = null;
		currentHighlight = null;

		focusHighlight = null;
	}

	/**
	 * Nothing is drawn when no search text is set; the match shape is built once and reused until
	 * the manager clears it.
	 */
	public void drawSearch(CachedLayerTarget target) {
		if (manager.searchText != null) {
			if (searchHighlight == null) {
				searchHighlight = new SearchMatch(attributes,
						manager.searchText, manager.searchIgnoreCase);
			}

			searchHighlight.draw(target);
		}
	}

	public void addAttribute(TextAttribute text) {
		attributes.add(text);
		attributeHistory.add(text);
	}

	public void addBlock(BitmapTile block) {
		blocks.add(block);
	}

	/**
	 * Combines the bounds of every image block into one path.
	 */
	public Path buildPath() {
		Path p = new Path();
		Iterator i = blocks.iterator();
		while (i.hasNext()) {
			BitmapTile b = (BitmapTile) i.next();
			p.addRect(new RectF(b.getBounds()), Path.Direction.CW);
		}

		return p;
	}

	public void drawCurrent(CachedLayerTarget target) {
		if (currentHighlight != null)
			currentHighlight.draw(target);

		if (focusHighlight != null)
			focusHighlight.draw(target);
	}

	/**
	 * Draws only while the manager's cursor has a valid character range.
	 */
	public void drawSelection(CachedLayerTarget target) {
		if (!manager.cursor.isCharRangeInvalid() && selectionHighlight != null) {
			selectionHighlight.draw(target);
		}
	}

	/**
	 * On the first draw, builds one AnnotationHighlight per annotation after copying the manager's
	 * list and this page's attributes. Later draws reuse the array until the manager sets it to
	 * null.
	 */
	public void drawAnnotations(CachedLayerTarget target) {
		if (manager.annotations != null) {

			if (annotationHighlights == null) {

				ArrayList highlights = new ArrayList();

				annotations.clear();
				annotations.addAll(manager.annotations);

				textCopy.clear();
				textCopy.addAll(attributes);

				Iterator i = annotations.iterator();
				while (i.hasNext()) {
					HBAnnotation ann = (HBAnnotation) i.next();

					AnnotationHighlight highlighter = new AnnotationHighlight(
							this.attributes, ann, manager.source.getFormat()
									.equals("PDF"));
					highlights.add(highlighter);
				}
				annotationHighlights = (AnnotationHighlight[]) highlights
						.toArray(new AnnotationHighlight[highlights.size()]);
			}

			AnnotationHighlight hs[] = this.annotationHighlights;
			for (int i = 0; i < hs.length; i++) {
				hs[i].draw(target);
			}
		}
	}

	/**
	 * The page's image blocks as one path, so drawing can treat pictures apart from text.
	 */
	public Path getClipPath() {
		Path path = new Path();
		Iterator i = blocks.iterator();
		while (i.hasNext()) {
			path.addRect(new RectF(((BitmapTile) i.next()).getBounds()), Path.Direction.CW);
		}
		return path;
	}
}
