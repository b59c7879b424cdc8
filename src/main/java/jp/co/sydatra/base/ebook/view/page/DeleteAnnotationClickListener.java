/*
 * Delete button on an annotation row. It only opens a confirmation dialog with the delete title
 * and message; the removal itself happens in AnnotationDeleteCallback once a button is clicked.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.os.Bundle;
import android.view.View;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.page.data.AnnotationData;

/**
 * アノテーション削除ボタンのクリックリスナ
 */
final class DeleteAnnotationClickListener implements
        View.OnClickListener {
    DeleteAnnotationClickListener(
            final AnnotationAdapter adapter,
            final AnnotationData annotation
    ) {
        this.adapter = adapter;
        this.annotation = annotation;
    }

    @Override
    public void onClick(View view) {
        // The dialog receives resource ids under titleId and messageId, not text. The type value
        // 1001 is the same one AnnotationEditCallback uses for this confirmation.
        final Bundle args = new Bundle();
        args.putInt("titleId", StringIds.viewer_delete_annotation);
        args.putInt("messageId", StringIds.viewer_delete_annotation_message);
        // ダイアログ表示
        new CommonDialogFragment().showWithType(
                adapter.fragment.getFragmentManager(),
                1001,
                args,
                new AnnotationDeleteCallback(adapter.fragment, annotation));

        // ※
        // マーキング情報の削除処理は Callback
        // AnnotationDeleteCallback で実装
    }

    final AnnotationAdapter adapter;
    final AnnotationData annotation;
}
