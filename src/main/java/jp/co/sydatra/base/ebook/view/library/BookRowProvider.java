/*
 * Supplies a shelf page's cover items from the handler's shelf book list. It reuses the cover
 * holder it is given, or takes one from AnimatedCover's pool when there is none. It then binds the
 * book to the cover and hooks the book's change listener to it before calling notifyChanged.
 */
package jp.co.sydatra.base.ebook.view.library;

import java.util.Collections;

import jp.co.sydatra.base.ebook.view.library.drawing.ScaleType;
import jp.co.sydatra.base.ebook.view.library.gesture.AnimatedCover;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSource;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

/**
 * - 本棚情報と表紙
 */
final class BookRowProvider implements PageSource {
    /**
     * - 親クラス
     */
    final BookEventHandler parent;

    /**
     * コンストラクタ
     * @param parent 親
     */
    BookRowProvider(final BookEventHandler parent) {
        this.parent = parent;
    }

    @Override
    public final int getCount() {
        // The count is the size of the shelf's book list at the time of each call, so it follows
        // later changes to that list.
        return Collections.unmodifiableList(parent.tag.books).size();
    }

    @Override
    public final Object getItem(final int block,
                                final Object holder) {
        // TODO CHECKSTYLE:OFF
        AnimatedCover cover = (AnimatedCover) holder;
        // A null holder means there is no cover to reuse, so a pooled one is taken.
        if (cover == null) {
            cover = AnimatedCover.obtain();
        }
        // TODO CHECKSTYLE:ON
        if (block < getCount()) {
            // Only blocks below the count are bound; a larger block still returns the cover, left
            // unbound.
            final BookItem desc = Collections.unmodifiableList(parent.tag.books).get(block);
            cover.tag = desc;
            // アニメーションのフレーム設定
            cover.setScaleType(ScaleType.FILL);
            cover.listener = parent.root.releaseListener;

            // Assigning the listener replaces any earlier one, so a book drives only the cover it
            // was last bound to.
            desc.changeListener = LibraryShelfFragment2.createCoverAction(parent.root.container, parent.view, cover);
            // 表紙絵画像を設定する
            desc.notifyChanged();
        }
        return cover;
    }
}
