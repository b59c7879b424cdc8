/*
 * Records a selected bookshelf together with the position at which it was selected, as an
 * immutable pair whose item is marked non-null.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.support.annotation.NonNull;

import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

/**
 * 選択された本棚の表示エントリー
 */
public final class SelectedEntry {
    /**
     * 本棚が選択された位置
     */
    public final int position;

    /**
     * 選択された本棚のアイテム
     */
    public final BookShelfManager item;

    /**
     * 本棚選択の表示エントリーを生成します.
     * @param position 本棚が選択された位置
     * @param item 選択された本棚のアイテム
     */
    public SelectedEntry(int position, @NonNull BookShelfManager item) {
        this.position = position;
        this.item = item;
    }
}
