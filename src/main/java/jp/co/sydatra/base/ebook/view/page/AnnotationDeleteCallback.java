/*
 * Deletes one annotation once the confirmation dialog reports a button click, then refreshes the
 * left menu's annotations and the fragment's list view and shows a toast. The button index is not
 * examined, and cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.page.data.AnnotationData;

final class AnnotationDeleteCallback implements DialogCallback {

    AnnotationDeleteCallback(AnnotationListFragment fragment, AnnotationData annotation) {
        this.fragment = fragment;
        this.annotation = annotation;
    }

    /**
     * The refreshes run only when removeAnnotation returns true; on false the screen is left as it
     * was and no toast appears. The left menu is found by its frame id and cast, so that fragment
     * must be in the same fragment manager.
     */
    @Override
    public void onDialogButtonClicked(final CommonDialogFragment dialog, final int which) {
        // マーキング情報削除
        if (fragment.bookData.removeAnnotation(annotation)) {

            // 左メニュー更新
            ((LeftMenuFragment) fragment.getFragmentManager().findFragmentById(
                    ViewIds.frame_leftmenu)).loadAnnotations();

            // 画面更新
            ArrayAdapter adapter = (ArrayAdapter) fragment.listView.getAdapter();
            // The list view redraws its rows from the adapter's list as it now stands.
            adapter.notifyDataSetChanged();

            // トースト表示
            Toast.makeText(fragment.getActivity(), StringIds.viewer_annotation_delete_done,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDialogCancelled() {}

    final AnnotationListFragment fragment;
    final AnnotationData annotation;
}
