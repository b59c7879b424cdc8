/*
 * Download listener that mirrors one book's progress onto the shelf view. Only the task-progress
 * event is handled. For task id 1 and the matching book id, it stores the loaded fraction and
 * running status on the item, updates the preview flag, pushes the fraction to the value holder
 * when that holder shows the same item, and requests a redraw.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.download.DownloadListener;
import jp.co.sydatra.base.ebook.hybookdb.DownloadStatus;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.view.library.gesture.ValueHolder;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class DownloadProgressListener implements DownloadListener {
	final LibraryBaseFragment libraryFragment;
	final BookItem bookItem;
	final ValueHolder bookItemView;

    DownloadProgressListener(LibraryBaseFragment fragment, BookItem bookItem, ValueHolder bookItemView) {
    	this.libraryFragment = fragment;
    	this.bookItem = bookItem;
    	this.bookItemView = bookItemView;
    }

	@Override
	public void onStatusChanged(int arg1, int arg2) {
	}

	@Override
	public void onProgressUpdated(int arg1, int arg2, long arg3, long arg4) {
	}

	@Override
	public void onTaskCompleted(int arg1, int arg2) {
	}

	@Override
	public void onTaskProgress(int taskId, int bookId, long loaded, long contentLength) {
		boolean preview = true;
		// It also returns when the shelf view is gone or the length is zero or negative, which
		// keeps the division below from dividing by zero.
		if(taskId != 1 || this.libraryFragment.shelfView == null || this.bookItem.book.getBookId() != bookId || contentLength <= 0) {
			return;
		}

		float progress = ((float)loaded) / ((float)contentLength);
		// A finished download, for example 500 of 500 bytes giving 1.0, leaves the item untouched.
		if(progress >= 1f) {
			return;
		}

		this.bookItem.setDownloadStatus(DownloadStatus.DL_STATUS_RUNNING);
		this.bookItem.downloadProgress = progress;
		// preview is available once more than the configured number of bytes is loaded
		if(AppConfig.previewMinBytes > 0) {
			BookItem item = this.bookItem;
			// With a 1000-byte threshold, 1000 loaded turns preview off and 1001 turns it on. A
			// threshold of zero or less skips this and leaves the flag as it was.
			if(loaded <= AppConfig.previewMinBytes) {
				preview = false;
            }
			item.setPreviewEnabled(preview);
		}

		if(this.bookItemView.getValue() == this.bookItem) {
			this.bookItemView.setValue(progress);
		}

		this.libraryFragment.shelfView.requestFrame();
	}
}
