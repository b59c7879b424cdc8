/*
 * Walks a list of book items, looks up each book's stored file paths and refreshes its cover
 * thumbnail record from the first path. Each refreshed item is then reported through progress so
 * that its shelf information is reloaded. The items list is held by reference and read in
 * doInBackground, and onProgressUpdate receives exactly the arrays given to publishProgress.
 */
package jp.co.sydatra.base.ebook.view.library;

import java.util.ArrayList;
import java.util.Iterator;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.PathArray;
import jp.co.sydatra.base.ebook.util.CoverThumbnails;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class BookFileDeleteTask extends SequentialExecutorTask {
    final ArrayList items;
    final LibraryBaseFragment owner;
    
    BookFileDeleteTask(LibraryBaseFragment owner, int type, ArrayList items) {
        super(type);
        this.owner = owner;
        this.items = items;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    protected final Object doInBackground(Object... params) {
        NativeMethod4Viewer nm = new NativeMethod4Viewer();
        @SuppressWarnings("rawtypes")
        Iterator ite = items.iterator();
        while (ite.hasNext()) {
            BookItem i = (BookItem)ite.next();
            
            // A book with no path array, or with an empty one, is skipped: its thumbnail is not
            // updated and no progress is reported for it.
            PathArray pathList = (PathArray)nm.getFilePath(i.book.getBookId(), null);
            if (pathList != null) {
                String[] paths = pathList.getPathArray();
                if (paths.length > 0) {
                    CoverThumbnails.updateThumbnailRecord(i.book.getBookId(), paths[0]);
                    // Each item is published in its own one-element array, so onProgressUpdate
                    // refreshes one book per report.
                    publishProgress(new BookItem[]{i});
                }
            }
        }
        return null;
    }
    
    @Override
    protected final void onProgressUpdate(Object... values) {
        // The cast holds because every publishProgress call in this class passes a BookItem array.
        BookItem[] refreshBooks = (BookItem[])values;
        for (BookItem book : refreshBooks) {
            book.fetchInformation();
        }
    }
}
