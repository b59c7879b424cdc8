/*
 * Builds search result rows in the background for the first count books. Each row gets title,
 * author and publisher, a click listener that selects the book, and either the thumbnail loaded
 * from its file at thumbnailSize or the shared default cover. Rows are published one by one and
 * added to the fragment's result container in onProgressUpdate. A task that is cancelled or
 * finished adds no more rows, so a replaced search cannot append to newer results.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;
import jp.co.sydatra.base.ebook.util.TaskStatus;
import jp.co.sydatra.base.ebook.util.ThumbnailLoader;

final class ThumbnailListTask extends SequentialExecutorTask {
    final SearchResultCallback callback;
    final int count;
    final int thumbnailSize;

    ThumbnailListTask(SearchResultCallback searchresultcallback, int i, int j) {
        callback = searchresultcallback;
        count = i;
        thumbnailSize = j;
    }

    @Override
    protected final Object doInBackground(Object[] obj) {
        Book books[] = (Book[]) obj;
        // count is at most the array length, as set by SearchResultCallback, so books[i] stays in
        // range.
        for (int i = 0; i < count; i++) {
            Book book = books[i];
            // Null entries are skipped, so fewer rows than count can appear while the title still
            // states count.
            if (book != null) {
                View itemview = View.inflate(callback.fragment.getActivity(), LayoutIds.library_searchresult_item, null);
                ((TextView) itemview.findViewById(ViewIds.library_searchresult_item_title)).setText(book.getTitle());
                ((TextView) itemview.findViewById(ViewIds.library_searchresult_item_author)).setText(book.getAuthor());
                ((TextView) itemview.findViewById(ViewIds.library_searchresult_item_publisher)).setText(book.getPublisher());
                itemview.setOnClickListener(new BookItemClickListener(this, book));
                ImageView imageview = (ImageView) itemview.findViewById(ViewIds.library_searchresult_item_image);
                // A missing path, or a path whose file no longer exists, falls back to the default
                // cover instead of attempting a load.
                if (book.getThumbnailPath() != null && (new File(book.getThumbnailPath())).exists()) {
                    Bitmap bitmap = ThumbnailLoader.loadFileThumbnail(book.getThumbnailPath(), thumbnailSize);
                    imageview.setImageBitmap(bitmap);
                } else {
                    Bitmap defaultCover = LibraryBaseFragment.defaultBookCover;
                    imageview.setImageBitmap(defaultCover);
                }
                // Each row is published as soon as it is built, so results appear one after
                // another.
                publishProgress(new View[]{
                    itemview
                });
            }
        }

        // There is no result value; all output goes through progress updates.
        return null;
    }

    @Override
    public final void onProgressUpdate(Object obj[]) {
        View itemview[] = (View[]) obj;
        // Result views are added only while the task is neither cancelled nor finished
        if (super.status != TaskStatus.CANCELLED && super.status != TaskStatus.FINISHED) {
            for (int i = 0; i < itemview.length; i++) {
                callback.fragment.resultList.contentContainer.addView(itemview[i]);
            }

        }
    }
}
