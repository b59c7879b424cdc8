/*
 * Reapplies the owner's content size, spacing and header metrics to each shelf page it visits. It
 * resizes each page's covers through ShelfMoveEndCallback. It relays a page out with animation
 * only when the owner's column count differs from the page's earlier count. It returns false for
 * every slot.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.PageLayout;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;
import jp.co.sydatra.ebook.animation.PooledAnimator;

/**
 * 表紙絵位置の移動
 */
final class ShelfMoveCallback implements SlotVisitor {
    /**
     * 本棚画面.
     */
    final LibraryShelfFragment2 owner;

    /**
     * ShelfMoveCallback.
     * @param fragment 本棚画面
     */
    ShelfMoveCallback(final LibraryShelfFragment2 fragment) {
        owner = fragment;
    }

    @Override
    public final boolean visit(final PageSlot view) {
        final PageLayout layout = (PageLayout) view.getView();
        // The page tag must be a ShelfBooks, whose offsetY becomes the content size.
        layout.contentSize = ((ShelfBooks) layout.tag).offsetY;
        layout.spacing = owner.rowGap;
        // The header height is twice cellPadding, for example 8.0 when the padding is 4.0.
        layout.setHeaderHeight(owner.cellPadding * 2.0F);
        layout.visitPages(new ShelfMoveEndCallback(this));
        // リサイズ
        final int old = layout.cache.columnCount;
        // columnCount is read before setSpacing so the count from before the resize can be
        // compared.
        layout.setSpacing(owner.cellWidth);
        // 列数を比べて、変化している場合はアニメーション
        if (owner.columns != old) {
            // For example, an old count of 3 with owner.columns at 4 relays the page out with
            // animation; equal counts skip the layout.
            final PooledAnimator animator = PooledAnimator.obtain();
            animator.active = true;
            layout.layoutPages();
            PooledAnimator.release();
        }
        return false;
    }
}
