/*
 * Finishes the secret-shelf toggle after the password dialog. On a button press it stores the
 * typed text as the secret password, flips the shelf's lock flag and reports the result the same
 * way SecretShelfClickListener does. Cancelling does nothing, so the shelf keeps its state and no
 * password is stored.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.widget.EditText;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.CacheHolder;
import jp.co.sydatra.base.ebook.util.LibrarySecurity;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

/**
 * パスワード確認ダイアログのコールバック.
 */
final class SecretShelfPasswordCallback implements DialogCallback {
  final LibrarySettingDialog libraryDialog;

  /**
   * The shelf state captured when the password dialog opened. This is the shelf that gets toggled,
   * even if another shelf has been shown since.
   */
  final BookShelfManager bookshelf;

  SecretShelfPasswordCallback(LibrarySettingDialog libraryDialog, BookShelfManager bookshelf) {
    this.libraryDialog = libraryDialog;
    this.bookshelf = bookshelf;
  }

  @Override
  public void onDialogCancelled() {
  }

  @Override
  public void onDialogButtonClicked(CommonDialogFragment fragment, int which) {
    EditText edtPassword = (EditText) fragment.getDialog().findViewById(ViewIds.dialog_edittext);
    // Every button press reaches this point whatever which holds, and the field's text is stored
    // as the password.
    LibrarySecurity.registerSecretPassword(edtPassword.getText().toString());

    bookshelf.setLocked(!bookshelf.bookShelf.isLockFlag());
    if (bookshelf.bookShelf.isLockFlag()) {
      if (LibrarySecurity.isLocked()) {
        CacheHolder.getPrimaryCache().post(new SyncStartEvent());
      }
      Toast.makeText(libraryDialog.libraryFragment.getActivity(),
          StringIds.library_secret_bookshelf_set, Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(libraryDialog.libraryFragment.getActivity(),
          StringIds.library_secret_bookshelf_unset, Toast.LENGTH_SHORT).show();
    }
  }
}
