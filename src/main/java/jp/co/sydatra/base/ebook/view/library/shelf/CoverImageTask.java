/*
 * Loads a book cover bitmap on the background executor. It falls back to the shared default cover
 * when the book has no thumbnail path or loading returns null. The result goes to onCoverLoaded,
 * which does nothing unless overridden.
 */
package jp.co.sydatra.base.ebook.view.library.shelf;

import android.graphics.Bitmap;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.util.AppExecutors;
import jp.co.sydatra.base.ebook.util.CoverThumbnails;
import jp.co.sydatra.base.ebook.util.DebugLog;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;
import jp.co.sydatra.base.ebook.view.library.LibraryBaseFragment;

/**
 * 表紙画像を読み込むバックグラウンドタスク
 */
public class CoverImageTask extends SequentialExecutorTask {
	private final int coverWidth;
	private final float coverRatio;

	public CoverImageTask(int width, float ratio) {
		super(AppExecutors.BACKGROUND);
		coverWidth = width;
		coverRatio = ratio;
	}

	private Bitmap buildCover(Book... target) {
		// Only the first book is used; an empty array throws ArrayIndexOutOfBoundsException.
		Book book = target[0];
		String filePath = book.getThumbnailPath();
		Bitmap bitmap = null;

		if (filePath != null) {
			book.getBookId();
			bitmap = CoverThumbnails.loadThumbnail(
					filePath,
					coverWidth,
					Math.round(CoverImageTask.this.coverRatio)
			);
		}

		if (bitmap != null) {
			return bitmap;
		}

		DebugLog.logInfo(CoverImageTask.class,
				"Show template cover image for %s",
				book.getTitle()
		);

		bitmap = LibraryBaseFragment.defaultBookCover;
		return bitmap;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The cast needs a real Book[] at run time; a plain Object[] throws ClassCastException.
		return buildCover((Book[])params);
	}

	public void onCoverLoaded(Bitmap image) {
	}

	@Override
	public void onPostExecute(Object result) {
		onCoverLoaded((Bitmap)result);
	}
}
