/*
 * Holds one static paint, built with constructor argument 4 when the class loads.
 */
package jp.co.sydatra.ebook.core.renderer.text;

import jp.co.sydatra.ebook.core.renderer.paint.HighlightPaint;

final public class TextPaintPool {

	private static HighlightPaint sharedPaint = new HighlightPaint(4);
}
