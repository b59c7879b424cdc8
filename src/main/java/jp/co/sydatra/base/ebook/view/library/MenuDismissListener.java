/*
 * Restores the sort button's selected state when the sort popup closes: the button is selected
 * only while the current shelf state has sorting enabled. It also clears the fragment's popup
 * reference, so later dismissPopup calls skip syncing it.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;
import android.widget.PopupWindow;

import jp.co.sydatra.base.ebook.view.ViewHelper;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

final class MenuDismissListener implements PopupWindow.OnDismissListener {
  final BottomMenuClickListener clickListener;
  final View anchor;

  MenuDismissListener(BottomMenuClickListener clickListener, View anchor) {
    this.clickListener = clickListener;
    this.anchor = anchor;
  }

  @Override
  public final void onDismiss() {
    // Keep "Sort" option checked while sorting is enabled
    BookShelfManager libState = clickListener.fragment.getCurrentLibraryState();
    ViewHelper.setSelectedState(anchor, (libState != null) && libState.sortEnabled);
    clickListener.fragment.clearPopupWindow();
  }
}
