/*
 * Receives the asynchronous book-list result and keeps only books that meet three tests: the
 * download has finished, the uploader does not report them as uploading, and their purchase device
 * matches the own-purchase code. The kept books become a new BookAdapter on the fragment's list.
 * The empty-list message is then shown when the adapter has no rows.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.DownloadStatus;
import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.hybookdb.PurchaseType;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookArray;

final class BookListCallback extends NoOpListener {

    final DropboxExportFragment fragment;

    BookListCallback(DropboxExportFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void notifyFinished(final Object result) {
        // Any other result leaves the existing adapter untouched; only the empty message is
        // updated below.
        if (result instanceof BookArray)  {
            final BookArray books = (BookArray) result;
            //アップロードリストに表示するリストは以下の条件を満たすもの
            //・購入済みであること
            //・ダウンロードが完了していること
            //・Dropboxへアップロード中でないこと
            final List<Book> onServerBooks = new ArrayList<Book>();
            if (books != null && books.getBookArray() != null) {
              for (final Book book : books.getBookArray()) {
                if (book.getDownloadStatus() != DownloadStatus.DL_STATUS_COMPLETED.statusCode) {
                    continue;
                }
                // Books just queued by UploadClickListener are excluded here, so the reload that
                // follows an upload click removes them from the list.
                if (EbookApplication.getDropboxManager().isUploading(book.getBookId())) {
                    continue;
                }
                if (book.getPurchaseDevice() != PurchaseType.PURCHASE_TYPE_OWN.code) {
                    continue;
                }
                onServerBooks.add(book);
              }
            }
            // Every result replaces the old adapter with a new one rather than updating it.
            this.fragment.adapter = new BookAdapter(fragment.getActivity(), onServerBooks);
            this.fragment.contentsList.setAdapter(this.fragment.adapter);
        }
        // INVISIBLE rather than GONE keeps the message's layout space when rows exist.
        this.fragment.getView()
            .findViewById(ViewIds.library_dropbox_list_export_noitem).setVisibility(
                (this.fragment.adapter.getCount() == 0) ? View.VISIBLE : View.INVISIBLE);
    }
}
