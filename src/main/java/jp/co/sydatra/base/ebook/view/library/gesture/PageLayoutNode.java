package jp.co.sydatra.base.ebook.view.library.gesture;

import jp.co.sydatra.ebook.animation.Layer;

/**
 * {@link PageLayout} のノード実装。
 * サブレイヤー追加時にレイアウト変更を通知します。
 */
final class PageLayoutNode extends Layer {

    /** The owning page layout. */
    final PageLayout owner;

    /**
     * Constructs a node bound to the given page layout.
     *
     * @param container the owning {@link PageLayout}
     */
    PageLayoutNode(PageLayout container) {
        super();
        this.owner = container;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        PageLayout.onColumnsChanged();
    }

    /**
     * Every added sublayer also attaches the page holder and the strip, anchored at its top-left,
     * if they are detached. The listener then gets onLayoutChanged.
     */
    @Override
    public void onAddSublayer(Layer child) {
        super.onAddSublayer(child);

        Layer scroller = owner.cache.holder;

        if (scroller.superlayer == null)
            owner.rootNode.addSublayer(scroller);

        if (owner.pageStrip.superlayer == null) {
            owner.pageStrip.setAnchorPoint(0f, 0f, 0f);
            owner.rootNode.addSublayer(owner.pageStrip);
        }

        if (owner.listener != null)
            owner.listener.onLayoutChanged(owner);
    }

}
