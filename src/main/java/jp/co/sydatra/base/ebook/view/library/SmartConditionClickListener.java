/*
 * Handles the smart-condition button. When the main frame holds a LibraryBaseFragment with shelf
 * state, it posts a ShelfItemEvent for that shelf on the primary cache instead of opening anything
 * itself. The settings dialog closes whenever the frame holds such a fragment, with or without
 * shelf state.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.support.v4.app.Fragment;
import android.view.View;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.CacheHolder;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

// 自動ソート条件ボタンリスナ
final class SmartConditionClickListener implements View.OnClickListener {
  final LibrarySettingDialog libraryDialog;

  SmartConditionClickListener(LibrarySettingDialog libraryDialog) {
    this.libraryDialog = libraryDialog;
  }

  @Override
  public void onClick(View v) {
    // 現在の本棚を取得
    Fragment fragment = libraryDialog.libraryFragment.getFragmentManager().findFragmentById(
        ViewIds.library_main_frame);

    if (fragment instanceof LibraryBaseFragment) {
      BookShelfManager manager = ((LibraryBaseFragment) fragment).getLibraryState();
      if (manager != null) {
        // 自動ソート条件設定
        CacheHolder.getPrimaryCache().post(new ShelfItemEvent(manager));
      }
      libraryDialog.dismiss();
    }
  }
}
