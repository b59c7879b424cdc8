/*
 * Holds one link box read from a page's mask data: the id it is keyed by, its rectangle in page
 * coordinates, and a type and value byte that select and size its zoom.
 */
package jp.co.sydatra.ebook.core.renderer;

import android.graphics.Rect;

public final class AreaEntry {
	/**
	 * Stays -1 until set from the mask record.
	 */
	private int id = -1;
	private Rect rect;
	private int type = 0;
	private int value = 0;
	
	public final int getId() {
		return id;
	}
	
	public final void setId(int id) {
		this.id = id;
	}
	
	public final void setRect(Rect rect) {
		this.rect = rect;
	}
	
	public final Rect getRect() {
		return rect;
	}
	
	public final void setType(int type) {
		this.type = type;
	}
	
	public final int getType() {
		return type;
	}
	
	public final void setValue(int value) {
		this.value = value;
	}
	
	public final int getValue() {
		return value;
	}
}
