package jp.co.sydatra.base.ebook.view.library.gesture;

import jp.co.sydatra.ebook.animation.Layer;

/**
 * Root layer of a PageItem2. Attaches the item's background, icon and text
 * layers when it receives a sublayer.
 */
final class PageItemAnimator extends Layer {
    final PageItem2 owner;

    PageItemAnimator(PageItem2 item) {
        this.owner = item;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    /** Re-attaches any of the item's layers that are not attached. */
    @Override
    public final void onAddSublayer(Layer sublayer) {
        // Each time mainAnim gains a sublayer, drawNode is attached first, then the overlay and
        // texts under it. This also restores texts that setBounds dropped.
        super.onAddSublayer(sublayer);
        if (owner.drawNode.superlayer == null)
            owner.mainAnim.addSublayer(owner.drawNode);
        if (owner.overlayLayer.superlayer == null)
            owner.drawNode.addSublayer(owner.overlayLayer);
        if (owner.titleText.superlayer == null)
            owner.drawNode.addSublayer(owner.titleText);
        if (owner.subtitleText.superlayer == null)
            owner.drawNode.addSublayer(owner.subtitleText);
        if (owner.detailText.superlayer == null)
            owner.drawNode.addSublayer(owner.detailText);
    }
}
