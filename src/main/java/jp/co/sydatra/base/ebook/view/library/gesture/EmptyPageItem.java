/*
 * Stands in for a page with no content: its size and margin come from the public fields, setBounds
 * does nothing, getValue yields null, and recycle only detaches and clears its one layer.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import jp.co.sydatra.ebook.animation.Layer;

/**
 * Empty page that reserves space in a page strip at the drop position.
 */
final class EmptyPageItem implements PageView {
	/**
	 * Set from outside; getSize and getMargin return these values unchanged.
	 */
	public float height = 0;
	public float gap = 0;
	public Layer mainAnim = new Layer();

	EmptyPageItem() {
	}

	@Override
	public final Object getValue() {
		return null;
	}

	@Override
	public final void recycle() {
		mainAnim.removeFromSuperlayer();
		mainAnim.removeAllSublayers();
		mainAnim.removeAllAnimations();
	}

	@Override
	public final void setBounds(float left, float top, float right,
			float bottom) {
	}

	@Override
	public final float getSize() {
		return height;
	}

	@Override
	public final float getMargin() {
		return gap;
	}

	@Override
	public final Layer getElement() {
		return mainAnim;
	}
}
