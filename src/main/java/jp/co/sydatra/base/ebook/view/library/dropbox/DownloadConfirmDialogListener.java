/*
 * Starts downloading a book the user has confirmed in the download dialog, using the URLs and
 * settings held in the book's attribute record. A short toast then says whether the download
 * began.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.widget.Toast;

import java.util.Arrays;

import jp.co.sydatra.base.ebook.download.DownloadManager;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.util.DebugLog;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class DownloadConfirmDialogListener implements DialogCallback {

	final DropboxImportFragment fragment;

	final BookItem bookItem;

	/**
	 * The attribute record from the database lookup; its URL array, format and encrypt flag drive
	 * the download.
	 */
	final BookAttribute bookAttribute;

	DownloadConfirmDialogListener(DropboxImportFragment fragment, BookItem bookItem, BookAttribute bookAttribute) {
		this.fragment = fragment;
		this.bookItem = bookItem;
		this.bookAttribute = bookAttribute;
	}

	@Override
	public final void onDialogCancelled() {}

	@Override
	public final void onDialogButtonClicked(CommonDialogFragment dialog, int buttonType) {
		int bookId = bookItem.book.getBookId();
		DownloadManager manager = new DownloadManager();
		// A null attribute or an empty URL array leads to the cannot-download toast instead of a
		// download.
		if (bookAttribute != null && bookAttribute.getDownloadUrlArray().length > 0) {
			String url = bookAttribute.getDownloadUrlArray()[0];
			String path = bookAttribute.getPath();
			DebugLog.logInfo(fragment.getClass(), "downloadBook: urls:" + Arrays.toString(bookAttribute.getDownloadUrlArray()));
			DebugLog.logInfo(fragment.getClass(), "downloadBook: url:%s path:%s", url, path);
			// Every URL in the array is passed, together with the book id from the BookItem. The
			// url and path variables only feed the log lines.
			manager.startDownload(bookAttribute.getDownloadUrlArray(), bookId, bookAttribute.getFormat(), bookAttribute.isEncryptFlag());
			Toast.makeText(fragment.getActivity(), "ダウンロード開始します", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(fragment.getActivity(), "この書籍はダウンロードできません", Toast.LENGTH_SHORT).show();
		}
	}

}
