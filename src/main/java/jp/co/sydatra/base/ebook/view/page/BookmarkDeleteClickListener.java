/*
 * Delete button of one bookmark cell in the thumbnail grid. It removes the bookmark at its stored
 * position in the adapter's items. On success it refreshes the left menu, shows a toast, redraws
 * the grid and updates the viewer's bookmark state for the pages now shown; on failure it does
 * nothing.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.page.data.AnnotationSummary;

/**
 * しおり一覧のセル削除ボタンのクリックリスナ。
 */
final class BookmarkDeleteClickListener implements View.OnClickListener {

    /**
     * position is already an index into adapter.items, mapped from the grid cell by
     * ThumbnailAdapter, not the raw grid position.
     */
    BookmarkDeleteClickListener(final ThumbnailAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * しおりの削除を行う。
     */
    @Override
    public void onClick(final View view) {
        // 対象しおりを取得する
        final AnnotationSummary selectedBookmark = (AnnotationSummary) adapter.items.get(position);

        // しおり情報の削除に成功すれば
        if (adapter.fragment.bookData.removeBookmark(selectedBookmark)) {

            // 左メニュー更新
            ((LeftMenuFragment) adapter.fragment.getFragmentManager().findFragmentById(
                    ViewIds.frame_leftmenu)).loadBookmarks();

            // しおり削除完了トースト表示
            Toast.makeText(adapter.fragment.getActivity(), StringIds.viewer_bookmark_delete_done,
                    Toast.LENGTH_SHORT).show();

            // The grid redraws from adapter.items as it now stands.
            adapter.notifyDataSetChanged(); // 対象しおりセルの表示を更新

            // しおり状態を更新する
            adapter.fragment.getViewerActivity().updateBookmarkSelection(
                    adapter.fragment.pageView.getPageIndexes());
        }
    }

    final ThumbnailAdapter adapter;
    final int position;
}
