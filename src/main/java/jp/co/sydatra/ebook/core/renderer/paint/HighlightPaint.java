/*
 * An Android Paint subclass that carries a HighlightStyle reference, readable through
 * getHighlight; both constructors pass straight through to Paint.
 */
package jp.co.sydatra.ebook.core.renderer.paint;

import android.graphics.Paint;

public class HighlightPaint extends Paint {

	private HighlightStyle highlight = null;

	public HighlightPaint() {
		super();
	}

	public HighlightPaint(int flags) {
		super(flags);
	}

	public HighlightStyle getHighlight() {
		return highlight;
	}

}
