/*
 * Handles the add-shelf button in the library settings dialog. It looks up the fragment in the
 * main library frame and, if that is a LibraryBaseFragment, opens its add-shelf dialog with no
 * callback and then closes the settings dialog. Any other fragment leaves the dialog open.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.support.v4.app.Fragment;
import android.view.View;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.DialogCallback;

// 本棚追加ボタンリスナ
final class AddShelfClickListener implements View.OnClickListener {
  final LibrarySettingDialog libraryDialog;

  AddShelfClickListener(LibrarySettingDialog libraryDialog) {
    this.libraryDialog = libraryDialog;
  }

  @Override
  public void onClick(View v) {
    // 現在の本棚を取得
    Fragment fragment = libraryDialog.libraryFragment.getFragmentManager().findFragmentById(
        ViewIds.library_main_frame);

    if (fragment instanceof LibraryBaseFragment) {
      ((LibraryBaseFragment) fragment).showAddShelfDialog((DialogCallback) null);
      libraryDialog.dismiss();
    }
  }
}
