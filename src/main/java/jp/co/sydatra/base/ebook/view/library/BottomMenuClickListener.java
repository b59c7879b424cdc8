/*
 * Routes taps on the library bottom bar, by view id, to the side menu, the store, the sort popup
 * or the other-options popup. It works on the BottomMenuFragment it was built with.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.view.ViewHelper;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

final class BottomMenuClickListener implements View.OnClickListener {
  final BottomMenuFragment fragment;

  BottomMenuClickListener(BottomMenuFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    int id = view.getId();
    // Any view id that matches no branch is ignored.
    if (id == ViewIds.library_bottommenu_leftmenu) {
      // Open the side menu
      ((SlidingMenu) fragment.getActivity().findViewById(ViewIds.sliding_menu))
          .a();
      ViewHelper.setSelectedState(view, true);
    } else if (id == ViewIds.library_bottommenu_store) {
      // Open the store
      if (AppConfig.storeEnabled) {
        Intent storeActivity =
            new Intent(fragment.getActivity(), StoreActivity.class);
        fragment.startActivity(storeActivity);
      } else if (NetConfig.externalStoreUrl.length() != 0) {
        Uri storeUrl = Uri.parse(NetConfig.externalStoreUrl);
        Intent storeIntent = new Intent(Intent.ACTION_VIEW, storeUrl);
        fragment.startActivity(storeIntent);
      }
    } else if (id == ViewIds.library_bottommenu_sort) {
      // Show sorting menu
      ViewHelper.setSelectedState(view, true);
      // The sort button stays selected while its popup is open, and MenuDismissListener recomputes
      // that state from the shelf's sort flag when the popup closes. The other-options popup gets
      // no such listener.
      fragment
          .showPopup(
              new SectionTypeDialog(fragment, fragment.getActivity()
                                    , LayoutIds.library_menupopup_sort)
              , view)
          .setOnDismissListener(new MenuDismissListener(this, view));
    } else if (id == ViewIds.library_bottommenu_others) {
      // Show the other options in a small popup
      fragment.showPopup(new LibrarySettingDialog(fragment, fragment.getActivity()
                                                        , LayoutIds.library_menupopup_others)
                         , view);
    }
  }
}
