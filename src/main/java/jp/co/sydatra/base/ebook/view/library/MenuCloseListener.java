/*
 * Restores the library screen in a(): deselects the left-menu and search buttons, leaves left-menu
 * edit mode, clears any left-menu selection and hides the soft keyboard.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.ViewHelper;

/**
 * メニューが閉じたタイミングで状態を戻すリスナー
 */
final class MenuCloseListener implements
        com.jeremyfeinstein.slidingmenu.lib.j {

    final LibraryActivity activity;

    MenuCloseListener(LibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        ViewHelper.setSelectedState(
                activity.findViewById(ViewIds.library_bottommenu_leftmenu),
                false);
        ViewHelper.setSelectedState(
                activity.findViewById(ViewIds.library_button_search),
                false);
        activity.leftMenuFragment.setEditMode(false);
        // 左メニューの選択状態をキャンセル
        if (activity.leftMenuFragment.selectedItem != null) {
            activity.leftMenuFragment.selectedItem.selected = false;
            activity.leftMenuFragment.selectedItem = null;
            activity.leftMenuFragment.selectedGroup = -1;
            activity.leftMenuFragment.selectedChild = -1;
        }
        // ソフトキーボードを閉じます。
        LibrarySearchFragment searchFragment
                = activity.rightMenuFragment;
        // The search fragment must be attached and have a view, since its activity and window
        // token are used directly.
        InputMethodManager imm = (InputMethodManager)searchFragment
                .getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS keeps a keyboard that was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(searchFragment.getView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
