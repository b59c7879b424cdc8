/*
 * Sets the current shelf's section type to title order, and resets and reloads the library only
 * when setSectionType reports a change. Unlike the registration-order listener, it leaves a normal
 * shelf's sort-enabled flag as it is. The section dialog always closes, even with no current shelf
 * state.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

import jp.co.sydatra.base.ebook.hybookdb.SmartSection;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

// タイトル順ボタンリスナ
final class SectionTitleClickListener implements View.OnClickListener {
  final SectionTypeDialog sectionDialog;

  SectionTitleClickListener(SectionTypeDialog sectionDialog) {
    this.sectionDialog = sectionDialog;
  }

  @Override
  public void onClick(View v) {
    // 現在の本棚を取得
    BookShelfManager manager = sectionDialog.libraryFragment.getCurrentLibraryState();
    if (manager != null) {
      if (manager.smart) {
        // 自動ソート本棚はトグル設定出来ない
        if (manager.setSectionType(SmartSection.SMART_TITLE_SECTION.code)) {
          sectionDialog.libraryFragment.resetAndReloadLibrary();
        }
      } else {
        // 区切りが変更された場合のみリロードを行う
        if (manager.setSectionType(SmartSection.SMART_TITLE_SECTION.code)) {
          // 異なる本棚区切りが選択された場合
          {
            sectionDialog.libraryFragment.resetAndReloadLibrary();
          }
        }
      }
    }
    sectionDialog.dismiss();
  }
}
