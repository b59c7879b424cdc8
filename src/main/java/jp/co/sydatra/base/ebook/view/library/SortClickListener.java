package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

/**
 * Opens the shelf edit menu on click by passing the stored fragment and the clicked view to
 * LibraryBaseFragment.showShelfEditMenu.
 */
final class SortClickListener
  implements View.OnClickListener
{
  final LibraryBaseFragment fragment;

  SortClickListener(LibraryBaseFragment paramLibraryBaseFragment)
  {
    this.fragment = paramLibraryBaseFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    LibraryBaseFragment.showShelfEditMenu(this.fragment, paramView);
  }
}
