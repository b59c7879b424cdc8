package jp.co.sydatra.base.ebook.view.library;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.view.library.gesture.PageLayout;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

/**
 * - 本棚更新時のリスナ
 */
final class BookEventHandler extends NoOpListener {
    /**
     * - 親クラス
     */
    final ShelfPageSource root;

    /**
     * - View
     */
    final PageLayout view;

    /**
     * - 本棚
     */
    final ShelfBooks tag;

    /**
     * コンストラクタ
     * @param root  親
     * @param view  View
     * @param tag   本棚
     */
    BookEventHandler(final ShelfPageSource root,
                            final PageLayout view,
                            final ShelfBooks tag) {
        this.root = root;
        this.view = view;
        this.tag = tag;
    }

    /**
     * Acts only while the view is still bound to this handler's shelf. If the view has been
     * rebound to another shelf, the event is ignored.
     */
    @Override
    public final void notifyStartedEvent(final Object tag,
                                         final EventObject event) {
        // TODO CHECKSTYLE:OFF
        if (this.view.tag == this.tag) {
            // View対象が本棚と一致の場合のみ処理実行
            this.root.container.refreshShelf(view);
            // A new provider is set before the adapter is reattached, so the cache reads rows from
            // this shelf.
            view.source = new BookRowProvider(this);
            view.cache.setAdapter(view.adapter);
            // タグ指定時のみ再描画
            if (tag != null) {
                // This tag is the method parameter, not the field. A null parameter skips the
                // model refresh, which lays the shown pages (and this page's covers) out again.
                this.root.container.shelfView.relayoutPages();
            }
        }
        // TODO CHECKSTYLE:ON
    }
}
