/*
 * Moves the import list one folder up when the directory label is clicked.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.view.View;

import java.io.File;

final class DirectoryUpListener implements View.OnClickListener {

	final DropboxImportFragment fragment;

	DirectoryUpListener(DropboxImportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		int lastIndex = fragment.directory.lastIndexOf(File.separator);
		// For example, /books/comics becomes /books, while /books has its separator at index 0 and
		// so falls back to the root.
		if (lastIndex > 1) {
			fragment.directory = fragment.directory.substring(0, lastIndex);
		} else {
			fragment.directory = File.separator;
		}
		fragment.loadDirectory();
	}

}
