/*
 * Plain layer that serves as an AnimatedCover's placed node and keeps a back reference; its detach
 * and sublayer hooks only defer to Layer.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import jp.co.sydatra.ebook.animation.Layer;

final class CoverNode extends Layer {

	final AnimatedCover owner;

	/**
	 * コンストラクタ。
	 */
	CoverNode(final AnimatedCover owner) {
		this.owner = owner;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onAddSublayer(final Layer sublayer) {
		super.onAddSublayer(sublayer);
	}

}
