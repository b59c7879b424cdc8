/*
 * Finds the page slot whose index equals targetId and lays that page's covers out with the pooled
 * animator inactive. It then searches the page with ItemScaleCallback for the cover at position.
 * Every other slot is left as it is and yields false.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.PageLayout;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;
import jp.co.sydatra.ebook.animation.PooledAnimator;

/**
 * 表紙画像を選択する。
 */
final class ItemSelectCallback implements SlotVisitor {
    /**
     * 親クラス.
     */
    final LibraryShelfFragment2 owner;

    /**
     * 対象位置.
     */
    final int position;

    /**
     * 対象ページ.
     */
    final int targetId;

    /**
     * ItemSelectCallback.
     * @param shelfFragment 本棚画面
     * @param page ページ
     * @param pos 位置
     */
    ItemSelectCallback(
            final LibraryShelfFragment2 shelfFragment,
            final int page,
            final int pos) {
        this.owner = shelfFragment;
        this.targetId = page;
        this.position = pos;
    }

    @Override
    public final boolean visit(final PageSlot view) {
        boolean done = false;
        // The cast runs for every visited slot before the index check, so every slot must hold a
        // PageLayout.
        final PageLayout cover = (PageLayout) view.getView();
        if (view.getIndex() == targetId) {
            // アニメーションタイミングを変更
            final PooledAnimator animator = PooledAnimator.obtain();
            // The layout is done first so the page's cover slots exist before ItemScaleCallback
            // searches them. Release follows right after.
            animator.active = false;
            // 表紙絵の作成
            cover.layoutPages();
            PooledAnimator.release();

            // 中を探す
            cover.visitPages(new ItemScaleCallback(this, cover));
            done = true;
        }
        return done;
    }

}
