/*
 * Reflects upload events from the shared uploader on the export screen. onStart and onUploading
 * fill in the running book's title, scale transferred over total bytes to a 0..1000 progress
 * value, show the progress area, and record the book id that the cancel button uses. onFinish and
 * onError hide the area again. onError also looks up the book and shows a toast built from its
 * title and messages chosen by the result code. onFinish also clears the folder picker's cache and
 * reloads the list.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.view.View;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.dropbox.UploadEventListener;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;

final class UploadListener implements UploadEventListener {

    final DropboxExportFragment fragment;

    UploadListener(DropboxExportFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * onError.
     * @see jp.co.sydatra.base.ebook.dropbox.UploadEventListener#onError(int, int)
     */
    @Override
    public final void onError(int bookId, int resultCode) {
        // Reset before hiding, so a later upload doesn't briefly show the old value.
        fragment.exportingProgress.setProgress(0);
        fragment.progressLayout.setVisibility(View.GONE);
        NativeMethod4Library db = new NativeMethod4Library();
        Book book = (Book)db.getBookInformation(bookId, null);

        // Code -3 shows only the cancel message, and -6 and -5 show only the generic error. Codes
        // -7, -2, -4 and -1 add a specific second string after the generic error. Any other code
        // shows nothing.
        switch (resultCode) {
        case -3:
            fragment.showToast(
                String.format("%s\n%s",
                    book.getTitle(),
                    fragment.getString(StringIds.library_dropbox_upload_error_cancel)));
            break;

        case -7:
            fragment.showToast(
                String.format("%s\n%s\n%s",
                    book.getTitle(),
                    fragment.getString(StringIds.library_dropbox_upload_error),
                    fragment.getString(StringIds.library_dropbox_upload_error_nofile)));
            break;

        case -2:
            fragment.showToast(
                String.format("%s\n%s\n%s",
                    book.getTitle(),
                    fragment.getString(StringIds.library_dropbox_upload_error),
                    fragment.getString(StringIds.library_dropbox_upload_error_size)));
            break;

        case -6:
            fragment.showToast(
                String.format("%s\n%s",
                    book.getTitle(),
                    fragment.getString(StringIds.library_dropbox_upload_error)));
            break;

        case -5:
            fragment.showToast(
                String.format("%s\n%s",
                    book.getTitle(),
                    fragment.getString(StringIds.library_dropbox_upload_error)));
            break;

        case -4:
            fragment.showToast(
                String.format("%s\n%s\n%s",
                    book.getTitle(),
                    fragment.getString(StringIds.library_dropbox_upload_error),
                    fragment.getString(StringIds.library_dropbox_upload_error_server)));
            break;

        case -1:
            fragment.showToast(
                String.format("%s\n%s\n%s",
                    book.getTitle(),
                    fragment.getString(StringIds.library_dropbox_upload_error),
                    fragment.getString(StringIds.library_dropbox_upload_error_unlinked)));
            break;

        default :
            break;
        }
    }

    /**
     * onFinish.
     * @see jp.co.sydatra.base.ebook.dropbox.UploadEventListener#onFinish()
     */
    @Override
    public final void onFinish() {
        // The bar is set to full, then hidden and zeroed, so the next upload starts from 0.
        fragment.exportingProgress.setProgress(1000);
        fragment.progressLayout.setVisibility(View.GONE);
        fragment.exportingProgress.setProgress(0);
    	if (fragment.popup != null) {
    		// Cleared so the picker doesn't reuse folder data read before this upload.
    		fragment.popup.cache.clear();
    	}
        // Reloading refreshes the list now that this book is no longer reported as uploading.
        fragment.loadNoLinkBooks();
    }

    /**
     * onStart.
     * @see jp.co.sydatra.base.ebook.dropbox.UploadEventListener#onStart(int, long, long)
     */
    @Override
    public final void onStart(int bookId, long transferred, long total) {
        NativeMethod4Library db = new NativeMethod4Library();
        Book book = (Book)db.getBookInformation(bookId, null);
        fragment.exportingTitle.setText(book.getTitle());
        // Rounds to the nearest step: 2 of 3 bytes gives 1000 * 2 / 3 + 0.5 = 667.17, which is
        // cast to 667.
        fragment.exportingProgress.setProgress((int)(1000 * (double)transferred / total + 0.5));
        fragment.progressLayout.setVisibility(View.VISIBLE);
        // Recorded so CancelClickListener2 cancels this book.
        fragment.currentBookId = bookId;
    }

    /**
     * onUploading.
     * @see jp.co.sydatra.base.ebook.dropbox.UploadEventListener#onUploading(int, long, long)
     */
    @Override
    public final void onUploading(int bookId, long transferred, long total) {
        // A progress event can arrive without an onStart on this listener, such as when it
        // registers in onResume during an upload. The title and progress area are then filled in
        // on the first such event.
        if (!fragment.progressLayout.isShown()) {
            NativeMethod4Library db = new NativeMethod4Library();
            Book book = (Book)db.getBookInformation(bookId, null);
            fragment.exportingTitle.setText(book.getTitle());
            fragment.progressLayout.setVisibility(View.VISIBLE);
        }
        // Same rounding as onStart.
        fragment.exportingProgress.setProgress((int)(1000 * (double)transferred / total + 0.5));
        fragment.currentBookId = bookId;
    }
}
