/*
 * Base class for a highlight: subclasses fill the shared regions list and path with rectangles,
 * and draw paints each rectangle as a segment in the color from getColor, which subclasses can
 * override.
 */
package jp.co.sydatra.ebook.core.renderer.highlight;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.sydatra.animation.geometry.Color2;
import jp.co.sydatra.animation.geometry.MutableSegment;
import jp.co.sydatra.animation.layer.generic.CachedLayerTarget;

public class HighlightShape {
	protected final Path path = new Path();
	protected final ArrayList regions = new ArrayList();

	protected final Color2 color;

	public HighlightShape(Color2 baseColor) {
		this.color = new Color2(baseColor);
	}

	/**
	 * Each region is passed as left, top, width and height, and one segment object is reused for
	 * every rectangle.
	 */
	public void draw(CachedLayerTarget target) {
		MutableSegment seg = new MutableSegment();
		Iterator si = regions.iterator();
		while (si.hasNext()) {
			RectF rect = (RectF) si.next();
			target.drawToCanvas(this.getColor(), seg.set(rect.left, rect.top,
					rect.width(), rect.height()));
		}
	}

	protected Color2 getColor() {
		return color;
	}

	public List getRegions() {
		return regions;
	}
}
