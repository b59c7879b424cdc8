/*
 * Parsed layout of one page: for each layer, its rectangle plus parallel arrays of resource
 * rectangles and image file names. Slots for items that are not images stay null. getFirstRect
 * gives layer 0's rectangle, from which the renderer takes the page size.
 */
package jp.co.sydatra.ebook.core.renderer;

import android.graphics.Rect;

public final class PageData {
	private String[][] stringGrid;
	private Rect[][] rectGrid;
	private Rect[] rects;
	
	public PageData(int layerCount) {
		rects = new Rect[layerCount];
		rectGrid = new Rect[layerCount][];
		stringGrid = new String[layerCount][];
	}
	
	public final int getLayerCount() {
		return rects.length;
	}
	
	public final int getRectCount(int pos) {
		return rectGrid[pos].length;
	}
	
	public final Rect[] getRects() {
		return rects;
	}
	
	public final String[] getStrings(int pos) {
		return stringGrid[pos];
	}
	
	public final Rect[] getRectsAt(int pos) {
		return rectGrid[pos];
	}
	
	public final Rect[][] getRectGrid() {
		return rectGrid;
	}
	
	public final String[][] getStringGrid() {
		return stringGrid;
	}
	
	public final Rect getFirstRect() {
		return rects[0];
	}
}
