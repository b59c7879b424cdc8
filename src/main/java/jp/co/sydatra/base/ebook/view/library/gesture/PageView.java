/*
 * One page as PageFlow lays it out: a Layer, a size and margin along the layout axis, and
 * setBounds for its visible rectangle. The spacing between two pages is the larger of their two
 * margins.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import jp.co.sydatra.ebook.animation.Layer;

public abstract interface PageView
{
	public abstract Layer getElement();

	public abstract float getMargin();

	public abstract float getSize();

	public abstract Object getValue();

	public abstract void recycle();

	public abstract void setBounds(float startBound, float topBound, float endBound, float bottomBound);
}
