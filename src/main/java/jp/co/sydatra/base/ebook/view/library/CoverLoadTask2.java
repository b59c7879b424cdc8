package jp.co.sydatra.base.ebook.view.library;

import android.graphics.Bitmap;

import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.shelf.CoverImageTask;

/**
 * - 表紙画像読み込み終了時のコールバッククラス
 */
final class CoverLoadTask2 extends CoverImageTask {
    /**
     * - 親クラス
     */
    final BookUpdateListener parent;

    /**
     * - Book
     */
    final BookItem item;

    /**
     * コンストラクタ
     * @param parent    親
     * @param height    画像の高さ
     * @param width    画像の幅
     * @param item  Book情報
     */
    CoverLoadTask2(final BookUpdateListener parent, final int height, final float width, final BookItem item) {
        // Arguments go to the superclass in the order received. BookUpdateListener passes
        // COVER_WIDTH first and positionY second.
        super(height, width);
        this.parent = parent;
        this.item = item;
    }

    @Override
    public final void onCoverLoaded(final Bitmap result) {
        // cache load completed.

        parent.owner.refreshShelf(parent.view);
        // 表紙絵を設定する。
        parent.holder.setImage(result);

        // ここで強制で再表示
        parent.owner.shelfView.requestFrame();

        // Cleared last, after the bitmap is shown and a render is requested, so the item no longer
        // holds this finished task.
        item.setStatusListener(null);
    }
}
