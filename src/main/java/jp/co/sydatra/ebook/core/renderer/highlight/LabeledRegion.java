/*
 * A group of rectangles carrying a label string, drawn in one fixed color; HighlightManager adds
 * rectangles to it by label, and its hit test reports that label.
 */
package jp.co.sydatra.ebook.core.renderer.highlight;

import android.graphics.Path;
import android.graphics.RectF;

import jp.co.sydatra.animation.geometry.Color2;

public class LabeledRegion extends HighlightShape {
	public static final Color2 color2 = Color2.fromArgb(0x800000ff);

	protected String label = null;

	public LabeledRegion(RectF initRect, String initLabel) {
		super(color2);
		this.path.addRect(initRect, Path.Direction.CW);
		regions.add(initRect);
		label = initLabel;
	}

	public String getLabel() {
		return label;
	}

	public void addRegion(RectF rect) {
		this.path.addRect(rect, Path.Direction.CW);
		regions.add(rect);
	}
}
