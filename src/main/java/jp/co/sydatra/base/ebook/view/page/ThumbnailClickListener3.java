/*
 * Handles a tap on a bookmark cell. It reloads the bookmarks, takes the entry at the stored
 * position, jumps the viewer to its markType page and hides the overlay. The position is the
 * mapped index from ThumbnailAdapter, so the reloaded list must be in the same order as the
 * adapter's items.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;

import java.util.List;

import jp.co.sydatra.base.ebook.view.page.data.AnnotationSummary;

/**
 * しおり一覧セルのクリックリスナ。 通常クリックで対象ページ遷移。
 */
final class ThumbnailClickListener3 implements View.OnClickListener {
    ThumbnailClickListener3(ThumbnailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * 指定ページにジャンプします。
     */
    @Override
    public void onClick(final View view) {

        // しおり情報を取得
        final List<AnnotationSummary> bookmarks = adapter.fragment.bookData.loadBookmarks(false);
        // 選択されたしおり情報
        final AnnotationSummary bookmark = bookmarks.get(position);

        // 選択されたページへ遷移
        adapter.fragment.getViewerActivity().jumpToPage(bookmark.markType);

        // しおり一覧ＵＩを非表示
        adapter.fragment.getViewerActivity().overlay.setOverlayMode(OverlayMode.NONE, null);
    }

    final ThumbnailAdapter adapter;
    final int position;
}
