/*
 * Repairs stored book file paths in the background behind a non-cancelable spinner. It first walks
 * every bookshelf, shelf and book in the library store to collect book ids. Then, for each book
 * whose stored path is empty or points at no file, it scans the contents directory for a matching
 * file and writes that file's path and a download status back through the common store.
 * onPostExecute only dismisses the spinner; the task returns null.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Shelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.ShelfArray;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.EmptyHolder;
import jp.co.sydatra.base.ebook.util.StoragePaths;

final class RebuildPathTask extends AsyncTask {
	private ProgressDialog pd;
	private final PreferenceActivity prefActivity;

	RebuildPathTask(PreferenceActivity prefActivity) {
		this.prefActivity = prefActivity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		new EmptyHolder();

		ArrayList<Integer> bookids = new ArrayList<Integer>();

		// collect the ids of all books on all shelves
		NativeMethod4Library nm4l = new NativeMethod4Library();
		BookShelfArray bookshelfArray = (BookShelfArray) nm4l.getBookShelfArray(null);
		BookShelf[] bookshelf = bookshelfArray.getBookShelfArray();
		for (int i = 0; i < bookshelf.length; i++) {
			ShelfArray shelfArray = (ShelfArray) nm4l.getShelfArray(bookshelf[i].getBookShelfId(), 0, 0, null);
			Shelf[] shelf = shelfArray.ShelfArray;
			for (int j = 0; j < shelf.length; j++) {
				BookArray bookArray = (BookArray) nm4l.getBookArray(shelf[j].getShelfId(), 0, 0, null);
				Book[] book = bookArray.getBookArray();
				for (int k = 0; k < book.length; k++) {
					bookids.add(Integer.valueOf(book[k].getBookId()));
				}
			}
		}

		// re-link books whose stored path no longer exists to a matching file in the contents directory
		if (bookids.size() != 0) {
			NativeMethod4Common   nm4c = new NativeMethod4Common();
			BookAttribute    bookAttr;
			String           path, filename;
			int              attribId;

			File dir = StoragePaths.getContentsDir();
			for (Integer bookid : bookids) {
				// Example: program id 123 with extension "abc" gives "123.abc".
				filename = nm4c.getProgramId(bookid, null) + "." + AppConfig.bookExtension;

				bookAttr = (BookAttribute) nm4c.getBookAttribute(bookid, null);
				attribId = bookAttr.getAttributeId();
				path = bookAttr.getPath();
				// A non-empty path to an existing file is kept; a null, empty or dangling path
				// falls through to the scan.
				if (path != null && path.length() > 0) {
					if (new File(path).exists()) continue;
				}

				// A file named the expected file name, or ending in "_" and that name (files carry
				// an account prefix, e.g. "guest_123.abc"), rewrites the path and the download status.
				File[] files = dir.listFiles();
				if (files == null) continue;
				for (File file : files) {
					// Every matching file is written in turn, so when several match, the last one
					// listed wins.
					if (file.getName().equals(filename) || file.getName().endsWith("_" + filename)) {
						nm4c.updateFilePath(attribId, file.getAbsolutePath(), true, null);
						nm4c.updateDownloadStatusByBookId(bookid, 6, null);
					}
				}
			}
		}

		return null;
	}

	@Override
	protected final void onPostExecute(Object o) {
		if (pd != null) {
			try {
				pd.dismiss();
			} catch (IllegalArgumentException e) {
				// The window went away with the activity.
			}
		}
		// Cleared either way so the finished task no longer holds the dialog.
		pd = null;
	}

	protected final void onPreExecute() {
		pd = new ProgressDialog(prefActivity);
		pd.setMessage(prefActivity.getString(StringIds.preference_library_rebuilding_path));
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setCancelable(false);
		pd.show();
	}
}
