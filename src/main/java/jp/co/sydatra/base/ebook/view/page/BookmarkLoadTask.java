/*
 * Builds the side menu's bookmark rows in the background, one per bookmark, each labelled with its
 * one-based page, and publishes rows to the UI thread as they are ready. A tap jumps to the page,
 * and a long press deletes by list position. After a full run, the viewer's bookmark selection is
 * refreshed for the page view's current pages.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.page.data.AnnotationSummary;

@SuppressWarnings("unchecked")
final class BookmarkLoadTask extends AsyncTask<Void, View, Void> {
    final LeftMenuFragment owner;
    private ViewGroup container;

    BookmarkLoadTask(LeftMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        container = owner.bookmarkTab.contentContainer;
        container.removeAllViews();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            List<AnnotationSummary> bookmarks = owner.pageMarks.loadBookmarks(false);
            if (bookmarks == null) {
                bookmarks = new ArrayList<>();
            }
            for (int i = 0; i < bookmarks.size(); i++) {
                if (isCancelled()) return null;
                AnnotationSummary bookmark = bookmarks.get(i);
                // The computed page index is written back into the bookmark's markType field; for
                // a bookmark at page index 4 the row reads "5P".
                int pageIndex = owner.pageView.getPageIndexAtCharacterIndex(bookmark.startIndex);
                bookmark.markType = pageIndex;
                View v = View.inflate(owner.getActivity(), LayoutIds.viewer_bookindex_item, null);
                ((TextView) v.findViewById(ViewIds.text_index_name)).setText((pageIndex + 1) + "P");
                ((TextView) v.findViewById(ViewIds.text_index_page)).setText("");
                v.setOnClickListener(new BookmarkItemClickListener(this, pageIndex));
                v.setOnLongClickListener(new BookmarkItemLongClickListener(this, i));
                publishProgress(v);
            }
        } catch (Exception ignored) {}

        owner.bookmarkTask = null;
        return null;
    }

    @Override
    protected void onProgressUpdate(View... value) {
        for (int i = 0; i < value.length; i++) {
            container.addView(value[i]);
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        // AsyncTask calls onPostExecute only for an uncancelled run, and the activity check skips
        // the refresh once the fragment is detached.
        if (owner.getActivity() != null) {
            owner.getViewerActivity().updateBookmarkSelection(owner.pageView.getPageIndexes());
        }
    }
}
