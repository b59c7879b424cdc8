/*
 * Reacts to download-manager events by updating matching BookItems in the manager's regular and
 * smart shelves. On regular shelves the search stops at the first shelf that holds the book. On
 * smart shelves every matching item in every section is updated. Statuses outside the handled
 * cases are ignored, and task progress events do nothing.
 */
package jp.co.sydatra.base.ebook.view.library.shelf;

import java.util.Collections;
import java.util.List;

import jp.co.sydatra.base.ebook.download.DownloadListener;
import jp.co.sydatra.base.ebook.hybookdb.DownloadStatus;

final class DownloadStateListener implements DownloadListener {
	final BookShelfManager2 manager;

	DownloadStateListener(BookShelfManager2 manager) {
		this.manager = manager;
	}

	@Override
	public final void onStatusChanged(int status, int bookId) {
		// Statuses 1, 2 and 4 all lead to a refetch of the book's information.
		switch (status) {
		case 1:
		case 2:
		case 4:
			for (BookShelfManager shelf : manager.bookShelves) {
				BookItem item = shelf.findBookById(bookId);

				if (item != null) {
					item.fetchInformation();
					break;
				}
			}

			for (BookShelfManager smart : manager.smartBookShelves) {
				List<ShelfBooks> shelves = Collections.unmodifiableList(smart.shelves);

				for (ShelfBooks shelf : shelves) {
					List<BookItem> books = Collections.unmodifiableList(shelf.books);

					// There is no break here, so a book listed in several smart sections is
					// refreshed in each of them.
					for (BookItem book : books) {
						if (book.book.getBookId() == bookId) {
							book.fetchInformation();
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public final void onTaskProgress(int status, int bookId, long downloaded, long total) {

	}

	@Override
	public final void onProgressUpdated(int status, int bookId, long downloaded, long total) {
		switch (status) {
		case 1:
			for (BookShelfManager shelf : manager.bookShelves) {
				BookItem item = shelf.findBookById(bookId);

				if (item == null) {
					continue;
				}
				// A zero or negative total skips the ratio, which avoids NaN or infinity; for
				// example, 512 of 2048 bytes gives 0.25.
				if (total > 0L) {
					item.progress = (float) downloaded / total;
				}
				item.setDownloadStatus(DownloadStatus.DL_STATUS_RUNNING);
				item.setPreviewEnabled(item.isReadable());
				break;
			}

			// Smart-shelf items get the running status and the preview flag, but no progress
			// value.
			for (BookShelfManager smart : manager.smartBookShelves) {
				List<ShelfBooks> shelves = Collections.unmodifiableList(smart.shelves);

				for (ShelfBooks shelf : shelves) {
					List<BookItem> books = Collections.unmodifiableList(shelf.books);

					for (BookItem book : books) {
						if (book.book.getBookId() == bookId) {
							book.setDownloadStatus(DownloadStatus.DL_STATUS_RUNNING);
							book.setPreviewEnabled(book.isReadable());
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public final void onTaskCompleted(int status, int bookId) {
		switch (status) {
		case 1:
			// Only status 1 on completion marks the book as failed and disables its preview; other
			// statuses leave items unchanged.
			for (BookShelfManager shelf : manager.bookShelves) {
				BookItem item = shelf.findBookById(bookId);

				if (item != null) {
					// エラーにする
					item.setDownloadStatus(DownloadStatus.DL_STATUS_ERROR);
					item.setPreviewEnabled(false);
					break;
				}
			}

			for (BookShelfManager smart : manager.smartBookShelves) {
				List<ShelfBooks> shelves = Collections.unmodifiableList(smart.shelves);

				for (ShelfBooks shelf : shelves) {
					List<BookItem> books = Collections.unmodifiableList(shelf.books);

					for (BookItem book : books) {
						if (book.book.getBookId() == bookId) {
							book.setDownloadStatus(DownloadStatus.DL_STATUS_ERROR);
							book.setPreviewEnabled(false);
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}
}
