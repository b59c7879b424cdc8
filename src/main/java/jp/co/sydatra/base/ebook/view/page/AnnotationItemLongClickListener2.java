/*
 * Handles a long press on a row of the annotation list. It opens the annotation dialog in editing
 * mode, prefilled from the pressed annotation, with an AnnotationEditCallback that later saves or
 * deletes it.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import jp.co.sydatra.base.ebook.view.page.data.AnnotationData;

/**
 * アノテーション一覧セルのロングクリックリスナ。編集ダイアログを表示する。
 */
final class AnnotationItemLongClickListener2 implements AdapterView.OnItemLongClickListener {

    AnnotationItemLongClickListener2(final AnnotationListFragment fragment, final List annotations) {
        this.fragment = fragment;
        this.annotations = annotations;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // アノテーション取得
        AnnotationData annotation = (AnnotationData) this.annotations.get(position);

        // パラメータ設定
        Bundle args = new Bundle();
        // These keys and the type value 2 match EditAnnotationClickListener, so a long press and
        // the edit button open the same dialog. "color" and "underline" are read back by
        // AnnotationEditCallback when the positive button is pressed.
        args.putString("text", annotation.body);
        args.putInt("color", annotation.getDrawColor());
        args.putBoolean("underline", annotation.isUnderLine());
        args.putString("comment", annotation.comment);
        args.putBoolean("isEditing", true);

        // ダイアログ表示
        new AnnotationDialogFragment().showWithType(
                fragment.getFragmentManager(),
                2,
                args,
                new AnnotationEditCallback(
                        fragment,
                        annotation));

        // ロングクリックを通知済なので、次のイベントを発生させない
        return true;
    }

    final AnnotationListFragment fragment;
    final List annotations;
}
