package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

/**
 * Opens the book edit menu on click by passing the stored fragment and the clicked view to
 * LibraryBaseFragment.showBookEditMenu.
 */
final class LibraryViewClickListener
  implements View.OnClickListener
{
  final LibraryBaseFragment fragment;

  LibraryViewClickListener(LibraryBaseFragment paramLibraryBaseFragment)
  {
    this.fragment = paramLibraryBaseFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    LibraryBaseFragment.showBookEditMenu(this.fragment, paramView);
  }
}
