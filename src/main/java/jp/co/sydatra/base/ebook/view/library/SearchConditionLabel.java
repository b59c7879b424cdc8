/*
 * Pairs a smart search condition with the label shown for it in the condition picker; both fields
 * are set once and marked non-null.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.support.annotation.NonNull;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchCondition;

/**
 * 検索条件選択欄の表示エントリー
 */
public final class SearchConditionLabel {
    /**
     * 検索条件
     */
    public final SmartSearchCondition condition;

    /**
     * 表示ラベル
     */
    public final String label;

    /**
     * 検索条件選択欄表示エントリーを生成します.
     * @param condition 検索条件
     * @param label 表示ラベル
     */
    public SearchConditionLabel(
            @NonNull SmartSearchCondition condition, @NonNull String label) {
        this.condition = condition;
        this.label = label;
    }
}
