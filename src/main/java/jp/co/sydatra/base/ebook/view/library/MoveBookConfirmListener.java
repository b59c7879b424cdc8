/*
 * Finishes the move of a book. The chosen position indexes group.shelves in the order the names
 * were listed. The fragment's refreshBookItem then receives the book shelf's id and that shelf's
 * id.
 */
package jp.co.sydatra.base.ebook.view.library;

import java.util.Collections;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

final class MoveBookConfirmListener
  implements DialogCallback
{
  final MoveBookActionListener parent;

  MoveBookConfirmListener(MoveBookActionListener paramMoveBookActionListener)
  {
    this.parent = paramMoveBookActionListener;
  }

  @Override
  public final void onDialogButtonClicked(CommonDialogFragment paramCommonDialogFragment, int paramInt)
  {
    int i = this.parent.group.bookShelf.getBookShelfId();
    // A position outside group.shelves throws here, so the list must keep its length between the
    // listing and the choice.
    int j = ((ShelfBooks)Collections.unmodifiableList(this.parent.group.shelves).get(paramInt)).shelf.getShelfId();
    this.parent.parent.parent.fragment.refreshBookItem(i, j);
  }

  @Override
  public final void onDialogCancelled()
  {
  }
}
