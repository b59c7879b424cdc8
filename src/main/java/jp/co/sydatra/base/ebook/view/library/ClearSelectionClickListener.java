/*
 * Opens the fragment's add-shelf dialog on click with a null callback, leaving any follow-up to
 * showAddShelfDialog itself.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

import jp.co.sydatra.base.ebook.view.DialogCallback;

final class ClearSelectionClickListener
  implements View.OnClickListener
{
  final LibraryBaseFragment fragment;

  ClearSelectionClickListener(LibraryBaseFragment paramLibraryBaseFragment)
  {
    this.fragment = paramLibraryBaseFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.fragment.showAddShelfDialog((DialogCallback)null);
  }
}
