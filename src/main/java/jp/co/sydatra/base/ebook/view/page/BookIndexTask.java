/*
 * Fills the side menu's index tab with one row per book index entry. Each entry's character index
 * is converted to a page in the background, and rows are added to the container on the UI thread
 * as they are published. A tap on a row jumps to its page.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.ebook.core.common.data.HBBookIndex;

final class BookIndexTask extends AsyncTask<Void, View, Void> {
    final LeftMenuFragment owner;
    private ViewGroup container;

    BookIndexTask(LeftMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        container = owner.indexTab.contentContainer;
        container.removeAllViews();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Void doInBackground(Void... params) {
        try {
            // Any exception ends the loop without a message, and rows already published stay in
            // the container.
            for (HBBookIndex index : (List<HBBookIndex>) owner.pageView.getBookIndexList()) {
                if (isCancelled()) return null;
                int pageIndex = owner.pageView.getPageIndexAtCharacterIndex(index.getCharacterIndex());
                View v = View.inflate(owner.getActivity(), LayoutIds.viewer_bookindex_item, null);
                ((TextView) v.findViewById(ViewIds.text_index_name)).setText(index.getTitle());
                ((TextView) v.findViewById(ViewIds.text_index_page)).setText((pageIndex + 1) + "P");
                v.setOnClickListener(new BookIndexItemClickListener(this, pageIndex));
                publishProgress(v);
            }
        } catch (Exception ignored) {}

        // Reached on success or failure but not after cancellation, and clears the fragment's
        // reference to this task.
        owner.bookIndexTask = null;
        return null;
    }

    @Override
    protected void onProgressUpdate(View... value) {
        for (int i = 0; i < value.length; i++) {
            container.addView(value[i]);
        }
    }
}
