/*
 * Continues the move started from the book options dialog. When the chosen book shelf's
 * loadShelves call reaches notifyCancelledEvent, it opens a new dialog listing that book shelf's
 * shelves by name. The answer goes to MoveBookConfirmListener, which finds the shelf again in
 * group by the same position.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.os.Bundle;

import java.util.Collections;
import java.util.EventObject;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

final class MoveBookActionListener extends NoOpListener
{
  final BookShelfManager group;
  final MoveBookDialogListener parent;

  MoveBookActionListener(MoveBookDialogListener paramMoveBookDialogListener, BookShelfManager paramBookShelfManager)
  {
    this.parent = paramMoveBookDialogListener;
    this.group = paramBookShelfManager;
  }

  @Override
  public final void notifyCancelledEvent(Object paramObject, EventObject paramEventObject)
  {
    // Names are collected in the order of group.shelves, so dialog position i is shelf i.
    String[] arrayOfString2 = new String[Collections.unmodifiableList(this.group.shelves).size()];
    for (int i = 0; i < Collections.unmodifiableList(this.group.shelves).size(); i++)
    {
      arrayOfString2[i] = ((ShelfBooks)Collections.unmodifiableList(this.group.shelves).get(i)).shelf.getName();
    }
    Bundle localBundle = new Bundle();
    localBundle.putInt("titleId", StringIds.library_edit_book_move_shelf);
    localBundle.putStringArray("stringArray", arrayOfString2);
    // The fragment manager is reached through MoveBookDialogListener and
    // BookOptionsDialogListener, the two listeners that started this flow.
    new CommonDialogFragment().showWithType(this.parent.parent.fragment.getFragmentManager(), 1004, localBundle, new MoveBookConfirmListener(this));
  }
}
