/*
 * Binds each annotation to a reusable list row that shows its line colour, page number, marked
 * text and comment. It also wires the row's edit and delete buttons to listeners that carry this
 * adapter and that row's annotation. The adapter keeps the owning fragment so those listeners can
 * reach its fragment manager, list view and book data.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.page.data.AnnotationData;

final class AnnotationAdapter extends ArrayAdapter<AnnotationData> {

    AnnotationAdapter(
            final AnnotationListFragment fragment,
            final Context context,
            final int itemResourceId,
            final List<AnnotationData> annotationList) {
        super(context, itemResourceId, annotationList);
        this.fragment = fragment;
    }

    /**
     * アノテーション一覧のセルに値を設定します。
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A row is inflated only when no recycled view is offered; a recycled row still holds the
        // previous item's text and listeners, so every field and both buttons are reset below.
        if (convertView == null) {
            convertView = View.inflate(
                    getContext(), LayoutIds.viewer_annotation_item, null);
        }

        final AnnotationData annotation = getItem(position);

        // 線の色
        convertView.findViewById(ViewIds.viewer_annotation_item_color)
                .setBackgroundColor(annotation.getDrawColor());

        // ページ番号
        TextView view = (TextView) convertView
                .findViewById(ViewIds.viewer_annotation_item_index);
        // The page index is shown with a trailing P and no offset, so index 12 becomes "12P".
        view.setText(annotation.pageIndex + "P");
        // マーキングテキスト
        view = (TextView) convertView
                .findViewById(ViewIds.viewer_annotation_item_body);
        view.setText(annotation.body);

        // コメント
        view = (TextView) convertView
                .findViewById(ViewIds.viewer_annotation_item_comment);
        view.setText(annotation.comment);

        // New listeners are attached on every bind so that a recycled row's buttons act on the
        // annotation now at this position.
        convertView.findViewById(ViewIds.viewer_annotation_btn_edit)
                .setOnClickListener(new EditAnnotationClickListener(this, annotation));
        convertView.findViewById(ViewIds.viewer_annotation_btn_delete)
                .setOnClickListener(new DeleteAnnotationClickListener(this, annotation));

        return convertView;
    }

    /** アノテーション一覧用フラグメント。 */
    final AnnotationListFragment fragment;
}
