package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

/**
 * Calls the fragment's deleteSelected on any click of the attached view; no confirmation is asked
 * at this step.
 */
final class MenuClickListener
  implements View.OnClickListener
{
  final LibraryBaseFragment fragment;

  MenuClickListener(LibraryBaseFragment paramLibraryBaseFragment)
  {
    this.fragment = paramLibraryBaseFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.fragment.deleteSelected();
  }
}
