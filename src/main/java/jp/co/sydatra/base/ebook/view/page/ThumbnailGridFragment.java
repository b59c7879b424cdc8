/*
 * Bookmark grid fragment. onCreateView makes a fast-scrolling GridView. populate, run by the base
 * class in list mode, picks the column count, sizes the thumbnails from the screen width and the
 * current page's aspect ratio, and attaches a ThumbnailAdapter over the loaded bookmarks.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

import jp.co.sydatra.base.ebook.view.page.data.AnnotationSummary;

/**
 * しおり一覧用Fragment
 */
public final class ThumbnailGridFragment extends PageListFragment {
    public ThumbnailGridFragment() {
        super();
    }

    /**
     * 一覧を構築する
     */
    @Override
    protected void populate() {
        final DisplayMetrics metrics = new DisplayMetrics();
        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        // カラム数の計算
        int columnCount;
        int width = metrics.widthPixels;
        // A "column" argument takes precedence; otherwise landscape uses 6 columns and portrait 3.
        // getArguments is dereferenced directly, so the fragment needs an arguments bundle even
        // when it has no "column" entry.
        if (getArguments().containsKey("column")) {
            // 引数でカラム数が指定されている場合
            columnCount = getArguments().getInt("column");
        } else if (landscape) {
            columnCount = 6;
        } else {
            columnCount = 3;
        }
        final GridView grid = gridView;
        grid.setNumColumns(columnCount);

        // サムネイルの大きさを決定
        final int pageIndex =
                (pageView.getPageIndexes() != null) ? pageView.getPageIndexes()[0]
                        : 0;
        // The aspect ratio comes from the first visible page, or from page 0 when the page view
        // reports no indexes.
        final Point size = pageView.getPageSize(pageIndex);
        // Cell width is the column's share of the screen minus the 20 pixels ThumbnailAdapter adds
        // back. A 1080-pixel screen with 3 columns gives 340, and a 1000 by 1500 page then gives a
        // height of 1500 * 340 / 1000 = 510.
        final int itemWidth = width / columnCount - 20;
        final int itemHeight = size.y * itemWidth / size.x;

        // しおり情報を読み込み
        List<AnnotationSummary> bookmarkList = bookData.loadBookmarks(false);

        // アダプタの生成
        final boolean reverseOrder = pageView.getBinding() == 2;
        // A binding value of 2 switches the adapter to the mirrored cell order.
        final ThumbnailAdapter adapter = new ThumbnailAdapter(this, itemWidth, itemHeight, reverseOrder,
                columnCount, bookmarkList);

        // アダプタ設定
        grid.setAdapter(adapter);
    }

    /**
     * 一覧用ViewをGridViewで生成する
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = new GridView(getActivity());
        gridView.setFastScrollEnabled(true);

        return gridView;
    }

    /**
     * しおり一覧用GridView。 onCreateViewで生成され、populateで内容が設定される。
     */
    private GridView gridView;
}
