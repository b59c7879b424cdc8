/*
 * One layer of a mask: its rectangle on the page and its link areas in a map from area id to
 * AreaEntry, kept in read order.
 */
package jp.co.sydatra.ebook.core.renderer;

import android.graphics.Rect;

import java.util.LinkedHashMap;

public final class Layer {
	private Rect rect;
	private LinkedHashMap areas;
	
	public Layer(int capacity) {
		areas = new LinkedHashMap(capacity);
	}
	
	public final Rect getRect() {
		return rect;
	}
	
	public final void setRect(Rect rect) {
		this.rect = rect;
	}
	
	public final LinkedHashMap getAreas() {
		return areas;
	}
}
