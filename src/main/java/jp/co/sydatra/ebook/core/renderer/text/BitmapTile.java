/*
 * Holds a tile's bounding rectangle and hands back that same object from getBounds. Every tile
 * shares one static paint with bitmap filtering and dithering turned on. Alpha starts at 255 and
 * the bitmap starts as null.
 */
package jp.co.sydatra.ebook.core.renderer.text;

import android.graphics.Bitmap;
import android.graphics.Rect;

import jp.co.sydatra.ebook.core.renderer.paint.HighlightPaint;

public class BitmapTile {

	private static HighlightPaint sharedPaint;
	static {
		sharedPaint = new HighlightPaint();
		sharedPaint.setFilterBitmap(true);
		sharedPaint.setDither(true);
	}

	private Rect bounds;
	private int alpha = 255;

	private Bitmap bitmap = null;

	public BitmapTile(Rect bounds) {
		this.bounds = bounds;
	}

	public Rect getBounds() {
		return bounds;
	}
}
