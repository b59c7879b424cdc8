/*
 * Opens an already downloaded book in ViewerActivity when the user confirms the open dialog.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.PathArray;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;

final class OpenBookDialogListener implements DialogCallback {

	final DropboxImportFragment fragment;

	final BookItem bookItem;

	OpenBookDialogListener(DropboxImportFragment fragment, BookItem bookItem) {
		this.fragment = fragment;
		this.bookItem = bookItem;
	}

	@Override
	public final void onDialogCancelled() {}

	@Override
	public final void onDialogButtonClicked(CommonDialogFragment dialog, int buttonType) {
		// Nothing happens unless the book is available locally, so a confirmed dialog for a
		// missing file has no effect.
		if (bookItem.isAvailableLocally()) {
			Intent intent = new Intent(fragment.getActivity().getApplicationContext(), ViewerActivity.class);
			intent.putExtra("fromFirst", false);
			// The viewer gets the book id as an extra and, as the data URI, the first of the file
			// paths stored for that book.
			intent.putExtra("bookId", bookItem.book.getBookId());
			NativeMethod4Viewer nativeViewer = new NativeMethod4Viewer();
			PathArray pathArray = (PathArray) nativeViewer.getFilePath(bookItem.book.getBookId(), null);
			// The activity is started only when a path record exists and holds at least one path;
			// otherwise the confirmation does nothing.
			if (pathArray != null) {
				String[] pathArrayStrings = pathArray.getPathArray();
				if (pathArrayStrings.length > 0) {
					intent.setData(Uri.fromFile(new File(pathArrayStrings[0])));
					fragment.startActivity(intent);
				}
			}
		}
	}

}
