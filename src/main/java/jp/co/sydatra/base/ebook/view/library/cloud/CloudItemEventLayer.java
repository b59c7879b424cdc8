/*
 * The top layer of a CloudItem, which builds the row's layer tree on demand and reports
 * visibility. Adding any sublayer attaches the content layer to this layer. The thumbnail and text
 * layers are then attached to the content layer wherever one lacks a parent, and onItemShown
 * fires. Detaching fires onItemHidden.
 */
package jp.co.sydatra.base.ebook.view.library.cloud;

import jp.co.sydatra.ebook.animation.Layer;

final class CloudItemEventLayer extends Layer {

    final CloudItem owner;

    CloudItemEventLayer(CloudItem cloudItem) {
		owner = cloudItem;
	}

	@Override
    protected final void onDetach() {
        super.onDetach();
        if (owner.listener != null) {
            owner.listener.onItemHidden(owner);
        }
    }

    @Override
    protected final void onAddSublayer(Layer sublayer) {
        super.onAddSublayer(sublayer);
        if (owner.contentLayer.superlayer == null) {
            owner.eventLayer.addSublayer(owner.contentLayer);
        }
        if (owner.thumbnailLayer.superlayer == null) {
            owner.contentLayer.addSublayer(owner.thumbnailLayer);
        }
        if (owner.titleText.superlayer == null) {
            owner.contentLayer.addSublayer(owner.titleText);
        }
        if (owner.subtitleText.superlayer == null) {
            owner.contentLayer.addSublayer(owner.subtitleText);
        }
        if (owner.detailText.superlayer == null) {
            owner.contentLayer.addSublayer(owner.detailText);
        }
        if (owner.listener != null) {
            owner.listener.onItemShown(owner);
        }
        
    }
    
}
