/*
 * Visits the cover slots of one page. At the slot whose index equals the parent's position, it
 * makes the cover hop and toggles the book details for it. It returns true only for that slot.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.AnimatedCover;
import jp.co.sydatra.base.ebook.view.library.gesture.PageLayout;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;

/**
 * 表紙画像を選択する。
 */
final class ItemScaleCallback implements SlotVisitor {
    /**
     * 親.
     */
    final ItemSelectCallback parent;

    /**
     * View.
     */
    final PageLayout view;

    /**
     * ItemScaleCallback.
     * @param callback ItemSelectCallback
     * @param layout PageLayout
     */
    ItemScaleCallback(
            final ItemSelectCallback callback,
            final PageLayout layout) {
        this.parent = callback;
        this.view = layout;
    }

    @Override
    public final boolean visit(final PageSlot slot) {
        boolean done = false;
        if (slot.getIndex() == parent.position) {
            // Matching slots must hold an AnimatedCover. The hop height scales with the owner's
            // scale, for example 20 at 1.0 and 40 at 2.0.
            final AnimatedCover layout = (AnimatedCover) slot.getView();
            // 選択状態に設定
            layout.hop(5, 20.0F * parent.owner.scale);
            // The details toggle is given the page layout, not the cover.
            LibraryShelfFragment2.toggleBookDetails(parent.owner, view, layout);
            done = true;
        }
        return done;
    }

}
