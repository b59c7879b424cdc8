package jp.co.sydatra.base.ebook.view.library.gesture;

import jp.co.sydatra.ebook.animation.Layer;

/**
 * Root layer of a PageSlider. Attaches the page group and the scroll bar when
 * it receives a sublayer.
 */
final class PageSliderAnimator extends Layer {
	final PageSlider owner;

	PageSliderAnimator(PageSlider pageSlider) {
		this.owner = pageSlider;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	/** Re-attaches the page group and the scroll bar if they are detached. */
	@Override
	public final void onAddSublayer(Layer sublayer) {
		// Attaches the page group, then the scroll bar. The scroll bar's top-left anchor makes
		// setBounds position its top-left corner.
		super.onAddSublayer(sublayer);
		final Layer contentLayer = owner.pageStrip.pageGroup;
		if (contentLayer.superlayer == null)
			owner.touchAnim.addSublayer(contentLayer);
		if (owner.scrollBar.superlayer == null) {
			owner.scrollBar.setAnchorPoint(0f, 0f, 0f);
			owner.touchAnim.addSublayer(owner.scrollBar);
		}
	}
}
