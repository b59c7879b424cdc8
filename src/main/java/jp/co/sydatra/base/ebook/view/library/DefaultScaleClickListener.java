/*
 * Handles the default-scale button. When the main library frame holds a LibraryBaseFragment, it
 * calls onShelfChanged on it and dismisses the settings dialog; otherwise the click is ignored and
 * the dialog stays open.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.support.v4.app.Fragment;
import android.view.View;

import jp.co.sydatra.base.ebook.ViewIds;

// 標準倍率ボタンリスナ
final class DefaultScaleClickListener implements View.OnClickListener {
  final LibrarySettingDialog libraryDialog;

  DefaultScaleClickListener(LibrarySettingDialog libraryDialog) {
    this.libraryDialog = libraryDialog;
  }

  @Override
  public void onClick(View v) {
    Fragment fragment = libraryDialog.libraryFragment.getFragmentManager().findFragmentById(
        ViewIds.library_main_frame);
    if (fragment instanceof LibraryBaseFragment) {
      ((LibraryBaseFragment) fragment).onShelfChanged();
      libraryDialog.dismiss();
    }
  }
}
