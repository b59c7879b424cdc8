/*
 * Edit button on an annotation row. It opens the annotation dialog in editing mode, prefilled from
 * the row's annotation, with an AnnotationEditCallback that saves on the positive button and asks
 * to delete on any other.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.os.Bundle;
import android.view.View;

import jp.co.sydatra.base.ebook.view.page.data.AnnotationData;

/**
 * アノテーション編集ボタンのクリックリスナ。
 */
final class EditAnnotationClickListener implements
        View.OnClickListener {

    EditAnnotationClickListener(
            final AnnotationAdapter adapter,
            final AnnotationData annotation
    ) {
        this.adapter = adapter;
        this.annotation = annotation;
    }

    @Override
    public void onClick(final View view) {
        // The keys, the isEditing flag and the type value 2 match
        // AnnotationItemLongClickListener2, so both routes open the same dialog.
        final Bundle args = new Bundle();
        args.putString("text", annotation.body);
        args.putInt("color", annotation.getDrawColor());
        args.putBoolean("underline", annotation.isUnderLine());
        args.putString("comment", annotation.comment);
        args.putBoolean("isEditing", true);

        // ダイアログ表示
        new AnnotationDialogFragment().showWithType(
                adapter.fragment.getFragmentManager(),
                2,
                args,
                new AnnotationEditCallback(adapter.fragment, annotation));
    }

    final AnnotationAdapter adapter;
    final AnnotationData annotation;
}
