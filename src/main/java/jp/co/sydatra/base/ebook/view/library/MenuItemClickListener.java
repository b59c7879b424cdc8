/*
 * Handles the delete option on a left-menu row. A smart shelf is deleted at once. If the main
 * fragment shows that shelf, either as a library view or as its condition editor, an event
 * selecting the default shelf is posted. For a normal shelf it reads the shelf's book count and
 * opens a move, delete-all or cancel dialog handled by DeleteBookShelfCallback.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelf;
import jp.co.sydatra.base.ebook.util.CacheHolder;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;
import jp.co.sydatra.base.ebook.view.menulist.MenuItem;
import jp.co.sydatra.base.ebook.view.menulist.OnOptionClickListener;

final class MenuItemClickListener implements OnOptionClickListener {
	final LeftMenuFragment leftMenu;
	MenuItemClickListener(LeftMenuFragment fragment) {
		leftMenu = fragment;
	}
	@Override
	public void onOptionClick(int groupPos, int childPos) {
		final MenuItem item = (MenuItem)leftMenu.adapter.getChild(groupPos, childPos);
		// Rows without a shelf, such as cloud rows, ignore the option.
		if (item.libraryItem != null) {
			if (item.libraryItem.smart) {
				final BookShelfManager shelf = item.libraryItem;
				if (leftMenu.bookShelfManager.deleteShelf(shelf, null)) {
					final Fragment f = leftMenu.getMainFragment();
					if (f instanceof LibraryBaseFragment) {
						final BookShelfManager mgr = ((LibraryBaseFragment)f).getLibraryState();
						// Reference comparison: only the exact shelf object being shown causes the
						// switch to the default shelf.
						if (mgr != null && shelf == mgr) {
							CacheHolder.getPrimaryCache().post(new ShelfSelectedEvent(leftMenu.bookShelfManager.findDefaultShelf()));
						}
					} else if (f instanceof SmartConditionFragment) {
						final BookShelfManager mgr = ((SmartConditionFragment)f).smartShelf;
						if (mgr != null && shelf == mgr) {
							CacheHolder.getPrimaryCache().post(new ShelfSelectedEvent(leftMenu.bookShelfManager.findDefaultShelf()));
						}
					}
				}
			} else {
				final BookShelfManager shelf = item.libraryItem;
				// The shelf record is fetched by id so the message reflects the stored book count;
				// with zero books the no-book message is chosen.
				final boolean hasBook = ((BookShelf)new NativeMethod4Library().getBookShelf(shelf.bookShelf.getBookShelfId(), null)).getBookCount() > 0;
				final Bundle args = new Bundle();
				args.putInt("titleId", StringIds.library_edit_bookshelf_discard);
				args.putInt("messageId", hasBook ? StringIds.library_delete_bookshelf_confirm : StringIds.library_delete_bookshelf_nobook_confirm);
				// DeleteBookShelfCallback maps the positive button to moving the books and the
				// neutral button to deleting everything.
				args.putInt("positiveId", StringIds.library_delete_bookshelf_movebooks);
				args.putInt("neutralId", StringIds.library_delete_bookshelf_all);
				args.putInt("negativeId", StringIds.cancel);
				final CommonDialogFragment dialog = new CommonDialogFragment();
				dialog.showWithType(leftMenu.getFragmentManager(), 1002, args, new DeleteBookShelfCallback(leftMenu, shelf));
			}
		}
	}
}
