package jp.co.sydatra.base.ebook.view.library;

import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

/**
 * Reports an empty result after a book shelf loads. When the given manager is non-null, marked
 * loaded and holds no books, a short not-found toast is shown on the stored fragment's activity.
 * The fragment passed to onItemAction is not used.
 */
final class LibraryLoadListener
  implements ItemActionListener
{
  final LibraryBaseFragment fragment;

  LibraryLoadListener(LibraryBaseFragment paramLibraryBaseFragment)
  {
    this.fragment = paramLibraryBaseFragment;
  }

  @Override
  public final void onItemAction(LibraryBaseFragment paramLibraryBaseFragment, BookShelfManager paramBookShelfManager)
  {
    // A null manager, or one not yet loaded, produces no toast.
    if (paramBookShelfManager != null)
      if ((paramBookShelfManager.loaded) && (paramBookShelfManager.bookShelf.getBookCount() == 0))
      {
        Toast.makeText(this.fragment.getActivity(), StringIds.library_error_notfound, 0).show();
      }
  }
}
