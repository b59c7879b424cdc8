/*
 * Handles the buttons of the annotation edit dialog. The positive button saves the colour,
 * underline flag and comment through the book data, then refreshes the page view, the left menu
 * and the list. Any other button opens a confirmation dialog whose AnnotationDeleteCallback
 * performs the delete. Colour and underline come from the dialog's argument bundle, and the
 * comment comes from its edit field.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.page.data.AnnotationData;

final class AnnotationEditCallback implements DialogCallback {
    AnnotationEditCallback(final AnnotationListFragment fragment, final AnnotationData annotation) {
        this.fragment = fragment;
        this.annotation = annotation;
    }

    /**
     * マーキング情報更新。肯定ボタン以外では削除確認ダイアログを表示する。
     */
    @Override
    public void onDialogButtonClicked(final CommonDialogFragment dialog, final int which) {
        // Negative and neutral clicks both fall through to the delete confirmation below.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // 編集値取得
            int color = dialog.getArguments().getInt("color");
            boolean isUnderlined = dialog.getArguments().getBoolean("underline");
            EditText editText =
                    (EditText) dialog.getDialog().findViewById(ViewIds.edit_annotation_comment);
            // The comment is read from the dialog's own view, so that view must still exist when
            // this runs; an empty field saves an empty string.
            String comment = editText.getText().toString();

            // 更新
            if (fragment.bookData.updateAnnotation(annotation, color, isUnderlined,
                    comment)) {

                // アノテーションデータ再読み込み
                fragment.pageView.setAnnotationList(fragment.bookData
                        .loadAnnotations(false));

                // 左メニュー更新
                ((LeftMenuFragment) fragment.getFragmentManager()
                        .findFragmentById(ViewIds.frame_leftmenu))
                        .loadAnnotations();

                // 画面更新
                ArrayAdapter adapter = (ArrayAdapter) fragment.listView
                        .getAdapter();
                // These refreshes and the toast run only when updateAnnotation returns true. The
                // page view first gets a freshly loaded annotation list, while the list view is
                // only told to redraw.
                adapter.notifyDataSetChanged();

                // トースト表示
                Toast.makeText(fragment.getActivity(),
                        StringIds.viewer_annotation_edit_done, Toast.LENGTH_SHORT).show();
            }
        } else {
            // 削除確認ダイアログを表示
            final Bundle args = new Bundle();
            // Title and message are passed as string resource ids, the same pair
            // DeleteAnnotationClickListener uses, so both routes show the same confirmation.
            args.putInt("titleId", StringIds.viewer_delete_annotation);
            args.putInt("messageId", StringIds.viewer_delete_annotation_message);

            // ダイアログ表示
            new CommonDialogFragment().showWithType(
                    fragment.getFragmentManager(),
                    1001,
                    args,
                    new AnnotationDeleteCallback(fragment, annotation));
            // 削除は上記ダイアログのコールバックで行う

        }
    }

    /**
     * Dismissing the edit dialog without a button neither saves nor deletes.
     */
    @Override
    public void onDialogCancelled() {}

    final AnnotationListFragment fragment;
    final AnnotationData annotation;
}
