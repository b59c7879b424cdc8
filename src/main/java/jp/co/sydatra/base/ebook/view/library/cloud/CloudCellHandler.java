/*
 * Controller layer of a CloudCell. Whenever a sublayer is added, it attaches the owner's page
 * group and background if they have no parent yet, anchoring the background at the origin. It then
 * tells the owner's listener that the cell changed.
 */
package jp.co.sydatra.base.ebook.view.library.cloud;

import jp.co.sydatra.ebook.animation.Layer;

final class CloudCellHandler extends Layer {
	final CloudCell owner;
	
	CloudCellHandler(final CloudCell owner) {
		this.owner = owner;
	}

	@Override
	protected final void onDetach() {
		super.onDetach();
	}

	@Override
	protected final void onAddSublayer(final Layer child) {
		super.onAddSublayer(child);
		final Layer g = this.owner.renderer.pageGroup;
		if (g.superlayer == null)
			this.owner.controller.addSublayer(g);
		
		if (this.owner.background.superlayer == null) {
			this.owner.background.setAnchorPoint(0.0f, 0.0f, 0.0f);
			this.owner.controller.addSublayer(this.owner.background);
		}
		if (this.owner.listener != null)
			this.owner.listener.onCellChanged(this.owner);
	}
}
