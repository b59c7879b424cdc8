/*
 * Dispatches clicks on the store bottom-bar buttons by view id. The library button leaves the
 * store for the library screen, the setting button opens a menu popup, and the left-menu button
 * toggles the sliding menu. The cart button and any other id do nothing.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.Intent;
import android.view.View;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;

/**
 * クリックリスナー.
 */
final class StoreBottomMenuClickListener implements View.OnClickListener {
  final StoreBottomMenuFragment fragment;

  StoreBottomMenuClickListener(StoreBottomMenuFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();

    if (id == ViewIds.btn_store_bottom_cart) {
      // カートボタンでは何もしない
    } else if (id == ViewIds.btn_store_bottom_library) {
      final StoreActivity activity = (StoreActivity) fragment.getActivity();
      // Store pages are cleared before the library is started and the store activity is finished.
      activity.clearPages();
      final Intent intent = new Intent();
      intent.setClass(activity, LibraryActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      activity.startActivity(intent);
      activity.finish();
    } else if (id == ViewIds.btn_store_bottom_setting) {
      // The popup is built from the fragment, its activity and the setting-menu layout, then
      // anchored to the clicked button.
      final StoreSideMenuDialog popup = new StoreSideMenuDialog(fragment, fragment.getActivity(), LayoutIds.store_setting_menu);
      fragment.showPopup(popup, v);
    } else if (id == ViewIds.btn_store_bottom_left_menu) {
      ((StoreActivity) fragment.getActivity()).slidingMenu.toggle();
    }
  }

}
