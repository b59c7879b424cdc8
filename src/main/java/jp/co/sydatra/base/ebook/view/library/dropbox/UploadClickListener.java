/*
 * Starts a Dropbox upload for every ticked row, then reloads the list. Each upload sends the
 * book's id, the destination folder text and the file path from its common-database attribute to
 * the shared uploader.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.util.SparseBooleanArray;
import android.view.View;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.dropbox.DropboxUploaderClient;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;

final class UploadClickListener implements View.OnClickListener {

    final DropboxExportFragment fragment;

    UploadClickListener(DropboxExportFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * onClick.
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        NativeMethod4Common commondb = new NativeMethod4Common();
        DropboxUploaderClient uploader = EbookApplication.getDropboxManager();
        // Holds every position that has had a checked state, with a true or false value, so
        // unchecked entries are skipped below.
        SparseBooleanArray chkValues =
            fragment.contentsList.getCheckedItemPositions();
        for (int i = 0; i < chkValues.size(); i++) {
            if (!chkValues.valueAt(i)) {
                continue;
            }
            // Positions index the current adapter, so they must match the list the user ticked.
            Book book = (Book)fragment.adapter.getItem(chkValues.keyAt(i));
            BookAttribute attr = (BookAttribute)
                commondb.getBookAttribute(book.getBookId(), null);
            uploader.upload(
                book.getBookId(),
                fragment.destinationText.getText().toString(), attr.getPath());
        }
        // The reload drops the books just queued, since BookListCallback excludes books the
        // uploader reports as uploading.
        fragment.loadNoLinkBooks();
    }
}
