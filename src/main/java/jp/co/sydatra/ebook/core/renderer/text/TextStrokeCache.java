/*
 * Keeps a single static paint with default settings, made at class load.
 */
package jp.co.sydatra.ebook.core.renderer.text;

import jp.co.sydatra.ebook.core.renderer.paint.HighlightPaint;

public class TextStrokeCache {

	private static HighlightPaint sharedPaint;
	static {
		sharedPaint = new HighlightPaint();
	}
}
