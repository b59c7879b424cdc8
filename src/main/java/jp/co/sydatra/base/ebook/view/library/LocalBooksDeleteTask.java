/*
 * Refreshes thumbnails for the preinstalled books in a list. doInBackground updates the thumbnail
 * of each preinstalled item whose preinstalled contents exist and publishes that item.
 * onProgressUpdate then reloads the shelf information of each published item.
 */
package jp.co.sydatra.base.ebook.view.library;

import java.util.ArrayList;
import java.util.Iterator;

import jp.co.sydatra.base.ebook.util.BookRegistrar2;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class LocalBooksDeleteTask extends SequentialExecutorTask {
    final ArrayList items;
    final LibraryBaseFragment owner;
    
    LocalBooksDeleteTask(LibraryBaseFragment owner, int type, ArrayList items) {
        super(type);
        this.owner = owner;
        this.items = items;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    protected final Object doInBackground(Object... params) {
        @SuppressWarnings("rawtypes")
        Iterator ite = items.iterator();
        while (ite.hasNext()) {
            BookItem i = (BookItem)ite.next();
            
            // Items that are not preinstalled, or whose preinstalled contents are missing, get no
            // thumbnail update and no progress report.
            if (i.isPreinstalled()) {
                BookRegistrar2 registrar = new BookRegistrar2();
                if (registrar.hasPreinContents(i.book.getBookId())) {
                    BookRegistrar2.updateThumbnailForBook(i.book.getBookId());
                    // One item is published per call, and the BookItem[] cast in onProgressUpdate
                    // holds because only that type is published.
                    publishProgress(new BookItem[]{i});
                }
            }
        }
        return null;
    }
    
    @Override
    protected final void onProgressUpdate(Object... values) {
        BookItem[] refreshBooks = (BookItem[])values;
        for (BookItem book : refreshBooks) {
            book.fetchInformation();
        }
    }
}
