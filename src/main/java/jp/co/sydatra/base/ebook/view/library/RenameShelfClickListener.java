/*
 * Handles the rename-shelf button. It takes the shelf state from the LibraryBaseFragment in the
 * main frame and asks the left-menu fragment to show its rename dialog for that shelf. The
 * settings dialog closes whenever the main frame holds a LibraryBaseFragment, even when there is
 * no shelf state.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.support.v4.app.Fragment;
import android.view.View;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

// 本棚名変更ボタンリスナ
final class RenameShelfClickListener implements View.OnClickListener {
  final LibrarySettingDialog libraryDialog;

  RenameShelfClickListener(LibrarySettingDialog libraryDialog) {
    this.libraryDialog = libraryDialog;
  }

  @Override
  public void onClick(View v) {
    Fragment fragment = libraryDialog.libraryFragment.getFragmentManager().findFragmentById(
        ViewIds.library_main_frame);
    if (fragment instanceof LibraryBaseFragment) {
      BookShelfManager manager = ((LibraryBaseFragment) fragment).getLibraryState();
      if (manager != null) {
        LeftMenuFragment leftMenu = (LeftMenuFragment) libraryDialog.libraryFragment
            .getFragmentManager().findFragmentById(ViewIds.frame_leftmenu);
        leftMenu.showRenameDialog(manager);
      }
      libraryDialog.dismiss();
    }
  }
}
