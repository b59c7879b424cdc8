/*
 * Shows the book's annotations in a fast-scrolling ListView that is created in onCreateView.
 * populate is called by the base class only in list mode; it loads the annotations and attaches
 * the row adapter plus the tap and long-press listeners.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.view.page.data.AnnotationData;

public final class AnnotationListFragment extends PageListFragment {

    /**
     * アノテーション一覧を構築する
     */
    @Override
    protected void populate() {
        List<AnnotationData> annotationList = bookData
                .loadAnnotations(false);

        // The same list object goes to the adapter and to both listeners, so a row position picks
        // the same annotation in each.
        listView.setAdapter(new AnnotationAdapter(this, getActivity(),
                LayoutIds.viewer_annotation_item, annotationList));
        listView.setOnItemClickListener(new AnnotationItemClickListener2(this, annotationList));
        listView.setOnItemLongClickListener(new AnnotationItemLongClickListener2(this, annotationList));
    }

    /**
     * 一覧用リストViewの生成
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 一覧用リストViewの生成
        listView = new ListView(getActivity());
        listView.setFastScrollEnabled(true);
        // リストViewをFragmentのViewとして設定する
        return listView;
    }

    /** アノテーション一覧用ListView。 */
    ListView listView;
}
