/*
 * Toggles whether the current shelf is secret. When a secret password already exists, the lock
 * flag is flipped at once, a SyncStartEvent is posted if a newly locked shelf finds the library
 * locked, and a toast reports the new state. Without a password, it opens password dialog type 8,
 * and its SecretShelfPasswordCallback finishes the same toggle.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.CacheHolder;
import jp.co.sydatra.base.ebook.util.LibrarySecurity;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

// 秘密本棚設定ボタンリスナ
final class SecretShelfClickListener implements View.OnClickListener {
  final LibrarySettingDialog libraryDialog;

  SecretShelfClickListener(LibrarySettingDialog libraryDialog) {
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
        if (LibrarySecurity.hasSecretPassword()) {
          // The flag is read again after setLocked, so the branch below follows the new state: a
          // shelf that was unlocked now takes the set path.
          manager.setLocked(!manager.bookShelf.isLockFlag());
          if (manager.bookShelf.isLockFlag()) {
            if (LibrarySecurity.isLocked()) {
              CacheHolder.getPrimaryCache().post(new SyncStartEvent());
            }
            Toast.makeText(libraryDialog.libraryFragment.getActivity(),
                StringIds.library_secret_bookshelf_set, Toast.LENGTH_SHORT).show();
          } else {
            Toast.makeText(libraryDialog.libraryFragment.getActivity(),
                StringIds.library_secret_bookshelf_unset, Toast.LENGTH_SHORT).show();
          }
        } else {
          // パスワード確認ダイアログ
          new LibraryDialogFragment().showWithType(libraryDialog.libraryFragment.getFragmentManager(),
              8, null, new SecretShelfPasswordCallback(libraryDialog, manager));
        }
      }
      // The dismissal also runs while the password dialog is showing, because that dialog is shown
      // through the fragment manager, not inside this one.
      libraryDialog.dismiss();
    }
  }
}
