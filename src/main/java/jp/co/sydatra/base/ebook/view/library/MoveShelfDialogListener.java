package jp.co.sydatra.base.ebook.view.library;

import java.util.List;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

/**
 * Takes the book shelf picked in the move dialog that was opened from the popup list and loads its
 * shelves. MoveShelfActionListener continues the flow when the load reports back.
 */
final class MoveShelfDialogListener
  implements DialogCallback
{
  final BookOptionsItemClickListener parent;
  final List shelves;

  MoveShelfDialogListener(BookOptionsItemClickListener paramBookOptionsItemClickListener, List paramList)
  {
    this.parent = paramBookOptionsItemClickListener;
    this.shelves = paramList;
  }

  @Override
  public final void onDialogButtonClicked(CommonDialogFragment paramCommonDialogFragment, int paramInt)
  {
    // shelves is the filtered list from BookOptionsItemClickListener, so the position lines up
    // with the shown name.
    BookShelfManager localBookShelfManager = (BookShelfManager)this.shelves.get(paramInt);
    // True only when the chosen book shelf differs from the one currently shown; for example, ids
    // 2 and 5 give true, and 5 and 5 give false.
    boolean bool = this.parent.fragment.libraryState.bookShelf.getBookShelfId() != localBookShelfManager.bookShelf.getBookShelfId();
    localBookShelfManager.loadShelves(new MoveShelfActionListener(this, localBookShelfManager), bool, false);
  }

  @Override
  public final void onDialogCancelled()
  {
  }
}
