/*
 * Root layer of a CurlView. Whenever a sublayer is added, it attaches the page group and the
 * shadow if they are not yet attached, anchoring the shadow at its top-left first. It then tells
 * the listener onEnd.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import jp.co.sydatra.ebook.animation.Layer;

final class CurlScene extends Layer {
    final CurlView owner;

    CurlScene(CurlView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onAddSublayer(Layer sublayer) {
        super.onAddSublayer(sublayer);
        Layer pageGroup = this.owner.pageStack.pageGroup;
        if (pageGroup.superlayer == null) {
            this.owner.scene.addSublayer(pageGroup);
        }
        ShadowPage shadow = this.owner.shadow;
        if (shadow.superlayer == null) {
            shadow.setAnchorPoint(0.0F, 0.0F, 0.0F);
            this.owner.scene.addSublayer(shadow);
        }
        if (this.owner.listener != null) this.owner.listener.onEnd(this.owner);
    }
}
