/*
 * Sets the current shelf's section type to registration order. For a smart shelf, a change reloads
 * the library. For a normal shelf, a change also turns sorting on before the reload. The section
 * dialog is dismissed in every case, including when there is no shelf state.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

import jp.co.sydatra.base.ebook.hybookdb.SmartSection;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

// 登録順ボタンリスナ
final class SectionRegistClickListener implements View.OnClickListener {
  final SectionTypeDialog sectionDialog;

  SectionRegistClickListener(SectionTypeDialog sectionDialog) {
    this.sectionDialog = sectionDialog;
  }

  @Override
  public void onClick(View v) {
    // 現在の本棚を取得
    BookShelfManager manager = sectionDialog.libraryFragment.getCurrentLibraryState();
    if (manager != null) {
      if (manager.smart) {
        // 自動ソート本棚はトグル設定出来ない
        if (manager.setSectionType(SmartSection.SMART_REGIST_SECTION.code)) {
          sectionDialog.libraryFragment.resetAndReloadLibrary();
        }
      } else {
        // 区切りが変更された場合は通常ソートを有効にしてリロードを行う
        if (manager.setSectionType(SmartSection.SMART_REGIST_SECTION.code)) {
          manager.setSortEnabled(true);
          sectionDialog.libraryFragment.resetAndReloadLibrary();
        }
      }
    }
    sectionDialog.dismiss();
  }
}
