/*
 * Receives the destination shelf picked from the move list and deletes the pending shelf with its
 * books moved there. The main view then switches to the default shelf if it showed the deleted
 * shelf; otherwise the library view is refreshed.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.support.v4.app.Fragment;

import java.util.List;

import jp.co.sydatra.base.ebook.util.CacheHolder;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

final class MoveBookShelfCallback implements DialogCallback {
	/**
	 * Holds the remaining shelves in the same order as the names shown in the picker.
	 */
	final List others;
	final DeleteBookShelfCallback deleteCallback;
	MoveBookShelfCallback(final DeleteBookShelfCallback cb, final List list) {
		deleteCallback = cb;
		others = list;
	}
	@Override
	public void onDialogCancelled() {}
	@Override
	public void onDialogButtonClicked(CommonDialogFragment dialog, int which) {

		// which is the picked row position; for example, row 0 is the first remaining shelf.
		final BookShelfManager dstShelfMgr = (BookShelfManager)others.get(which);
		if (deleteCallback.leftMenu.bookShelfManager.deleteShelf(deleteCallback.shelf, dstShelfMgr)) {
			final Fragment f = deleteCallback.leftMenu.getMainFragment();
			if (f instanceof LibraryBaseFragment) {
				final BookShelfManager mgr = ((LibraryBaseFragment)f).getLibraryState();
				if (deleteCallback.shelf == mgr) {
					CacheHolder.getPrimaryCache().post(new ShelfSelectedEvent(deleteCallback.leftMenu.bookShelfManager.findDefaultShelf()));
				} else {
					((LibraryBaseFragment)f).refresh();
				}
			}
		}
	}
}
