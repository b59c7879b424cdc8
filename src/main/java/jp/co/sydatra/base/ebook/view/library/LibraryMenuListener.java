package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.ViewHelper;

final class LibraryMenuListener
  implements com.jeremyfeinstein.slidingmenu.lib.l
{
  final LibraryActivity activity;

  LibraryMenuListener(LibraryActivity paramLibraryActivity)
  {
    this.activity = paramLibraryActivity;
  }

  /**
   * Marks the bottom bar's left-menu button as selected, then reads the shelf names in the left menu again.
   */
  @Override
  public final void a()
  {
    View localView = this.activity.findViewById(ViewIds.library_bottommenu_leftmenu);
    ViewHelper.setSelectedState(localView, true);
    this.activity.leftMenuFragment.refreshShelfNames();
  }
}
