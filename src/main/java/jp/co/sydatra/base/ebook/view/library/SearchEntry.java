package jp.co.sydatra.base.ebook.view.library;

import android.support.annotation.NonNull;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchCondition;

/**
 * キー付き検索条件の表示エントリー
 */
public final class SearchEntry {
    /**
     * キー
     */
    public final int key;

    /**
     * 検索条件
     */
    public final SmartSearchCondition condition;

    /**
     * 表示ラベル
     */
    public final String label;

    /**
     * キー付き検索条件の表示エントリーを生成します.
     * @param key キー
     * @param condition 検索条件
     * @param label 表示ラベル
     */
    public SearchEntry(int key, @NonNull SmartSearchCondition condition, @NonNull String label) {
        // All fields are final. The NonNull annotations are lint hints only, so callers must not
        // pass a null condition or label.
        this.key = key;
        this.condition = condition;
        this.label = label;
    }
}
