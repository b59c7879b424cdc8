/*
 * Forwards a click on the attached view to the fragment's resetMode and does nothing else.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

final class CloseClickListener
  implements View.OnClickListener
{
  final LibraryBaseFragment fragment;

  CloseClickListener(LibraryBaseFragment paramLibraryBaseFragment)
  {
    this.fragment = paramLibraryBaseFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.fragment.resetMode();
  }
}
