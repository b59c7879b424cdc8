/*
 * Handles a tap on a row of the annotation list. It takes the annotation at the tapped position in
 * the list it was built with, jumps the viewer to that annotation's page and then closes the list
 * overlay. The list must be the one backing the adapter, or positions will pick the wrong
 * annotation.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import jp.co.sydatra.base.ebook.view.page.data.AnnotationData;

/**
 * アノテーション一覧セルのクリックリスナ。通常クリックで対象ページ遷移。
 */
final class AnnotationItemClickListener2 implements
        AdapterView.OnItemClickListener {
    AnnotationItemClickListener2(
            final AnnotationListFragment fragment, final List annotations) {
        this.fragment = fragment;
        this.annotations = annotations;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // アノテーション取得
        AnnotationData annotation = (AnnotationData) this.annotations.get(position);

        // 指定ページにジャンプ
        fragment.getViewerActivity().jumpToPage(annotation.pageIndex);

        // リストを非表示
        fragment.getViewerActivity().overlay.setOverlayMode(OverlayMode.NONE, null);
    }

    final AnnotationListFragment fragment;
    final List annotations;
}
