/*
 * Finishes importing a newly registered file. Once shelf registration reports it is done, the
 * progress dialog is closed and the download of the stored URLs begins, with a toast telling the
 * user the outcome.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.widget.Toast;

import java.util.Arrays;

import jp.co.sydatra.base.ebook.download.DownloadManager;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.util.DebugLog;
import jp.co.sydatra.base.ebook.util.callbacks.EmptyDbCallback;
import jp.co.sydatra.base.ebook.view.ProgressDialogFragment;

final class RegisterBookCallback extends EmptyDbCallback {

	final DropboxImportFragment fragment;

	final ProgressDialogFragment dialog;

	/**
	 * The id of the book just registered, used as the download's book id.
	 */
	final int bookId;

	final BookAttribute bookAttribute;

	RegisterBookCallback(DropboxImportFragment fragment, ProgressDialogFragment dialog, int bookId, BookAttribute bookAttribute) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.bookId = bookId;
		this.bookAttribute = bookAttribute;
	}

	@Override
	public final void onFinished() {
		// The progress dialog is closed first, so it goes away on both the download path and the
		// cannot-download path.
		dialog.getDialog().dismiss();
		DownloadManager manager = new DownloadManager();
		// With the attribute built by BookAttributeCallback, the array holds one db: URL, so this
		// branch is taken whenever the attribute is present.
		if (bookAttribute != null && bookAttribute.getDownloadUrlArray().length > 0) {
			String url = bookAttribute.getDownloadUrlArray()[0];
			String path = bookAttribute.getPath();
			DebugLog.logInfo(fragment.getClass(), "downloadBook: urls:" + Arrays.toString(bookAttribute.getDownloadUrlArray()));
			DebugLog.logInfo(fragment.getClass(), "downloadBook: url:%s path:%s", url, path);
			manager.startDownload(bookAttribute.getDownloadUrlArray(), bookId, bookAttribute.getFormat(), bookAttribute.isEncryptFlag());
			Toast.makeText(fragment.getActivity(), "ダウンロード開始します", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(fragment.getActivity(), "この書籍はダウンロードできません", Toast.LENGTH_SHORT).show();
		}
	}

}
