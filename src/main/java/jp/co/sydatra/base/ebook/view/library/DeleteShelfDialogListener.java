/*
 * Confirms the deletion of shelves by calling LibraryBaseFragment.deleteSelectedShelves on the
 * fragment reached through the click listener that opened the dialog. The result toast uses the
 * count captured by DeleteShelfClickListener, not a count taken after deletion.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.app.Activity;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class DeleteShelfDialogListener
  implements DialogCallback
{
  final DeleteShelfClickListener parent;
  final int selectionCount;

  DeleteShelfDialogListener(DeleteShelfClickListener paramDeleteShelfClickListener, int paramInt)
  {
    this.parent = paramDeleteShelfClickListener;
    this.selectionCount = paramInt;
  }

  @Override
  public final void onDialogButtonClicked(CommonDialogFragment paramCommonDialogFragment, int paramInt)
  {
    // The result is shown only when at least one shelf was deleted.
    if (LibraryBaseFragment.deleteSelectedShelves(this.parent.fragment))
    {
      Activity localActivity = this.parent.fragment.getActivity();
      LibraryBaseFragment localLibraryBaseFragment = this.parent.fragment;
      Object[] arrayOfObject = new Object[1];
      Integer localInteger = Integer.valueOf(this.selectionCount);
      arrayOfObject[0] = localInteger;
      // The count fills the single format argument of library_delete_shelf_result; for example, a
      // count of 3 is substituted as the string's first argument.
      String str = localLibraryBaseFragment.getString(StringIds.library_delete_shelf_result, arrayOfObject);
      Toast.makeText(localActivity, str, 0).show();
    }
  }

  @Override
  public final void onDialogCancelled()
  {
  }
}
