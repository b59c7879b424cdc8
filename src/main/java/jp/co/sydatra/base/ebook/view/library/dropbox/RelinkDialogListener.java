/*
 * After the user confirms, links an existing book record to the tapped entry by storing a new
 * download URL for it.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class RelinkDialogListener implements DialogCallback {

	final DropboxImportFragment fragment;

	final int bookId;

	final String path;

	RelinkDialogListener(DropboxImportFragment fragment, int bookId, String path) {
		this.fragment = fragment;
		this.bookId = bookId;
		this.path = path;
	}

	@Override
	public final void onDialogCancelled() {}

	@Override
	public final void onDialogButtonClicked(CommonDialogFragment dialog, int buttonType) {
		// The URL is the path with a db: prefix, matching what BookAttributeCallback stores for
		// new books. Any button reaches this call, because buttonType is not checked.
		new NativeMethod4Library().updateDownloadUrl(bookId, String.format("db:%s", path), true, null);
	}

}
