/*
 * Handles the answer to the dialog asking whether to stop a running download. It cancels the
 * book's task in the shared download manager and marks the item as cancelled.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.DownloadStatus;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class CancelDownloadDialogListener implements DialogCallback {

	final DropboxImportFragment fragment;

	final BookItem bookItem;

	CancelDownloadDialogListener(DropboxImportFragment fragment, BookItem bookItem) {
		this.fragment = fragment;
		this.bookItem = bookItem;
	}

	@Override
	public final void onDialogCancelled() {}

	@Override
	public final void onDialogButtonClicked(CommonDialogFragment dialog, int buttonType) {
		EbookApplication.getDownloadManager().cancelTask(bookItem.book.getBookId());
		bookItem.setDownloadStatus(DownloadStatus.DL_STATUS_CANCEL);
	}

}
