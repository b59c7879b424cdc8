/*
 * Maps the display-type spinner position to a BookshelfDisplayType on the current shelf's
 * BookShelfManager. When the type changed, it posts a SelectedEntry carrying the position and
 * manager on the primary cache.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;
import android.widget.AdapterView;

import jp.co.sydatra.base.ebook.hybookdb.BookshelfDisplayType;
import jp.co.sydatra.base.ebook.util.CacheHolder;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

// 表示形式選択リスナ
final class DisplayTypeSelectListener implements AdapterView.OnItemSelectedListener {
  final LibrarySettingDialog libraryDialog;

  DisplayTypeSelectListener(LibrarySettingDialog libraryDialog) {
    this.libraryDialog = libraryDialog;
  }

  /**
   * Positions match syncViews, and the event carries the same number. The event is posted only
   * when updateDisplayType reports a change.
   */
  @Override
  public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
    BookShelfManager manager = libraryDialog.libraryFragment.getCurrentLibraryState();
    // With no current shelf state, nothing is posted and the dialog stays open.
    if (manager != null) {
      switch (position) {
      case 0:
        // 平積み
        if (manager.updateDisplayType(BookshelfDisplayType.BOOKSHELF_DISPLAY_BIAXIAL)) {
          CacheHolder.getPrimaryCache().post(new SelectedEntry(0, manager));
        }
        break;
      case 1:
        // グリッド
        if (manager.updateDisplayType(BookshelfDisplayType.BOOKSHELF_DISPLAY_GRID)) {
          CacheHolder.getPrimaryCache().post(new SelectedEntry(1, manager));
        }
        break;
      case 2:
        // リスト
        if (manager.updateDisplayType(BookshelfDisplayType.BOOKSHELF_DISPLAY_LIST)) {
          CacheHolder.getPrimaryCache().post(new SelectedEntry(2, manager));
        }
        break;
      // Positions above 2 change nothing but still dismiss the dialog.
      default:
        break;
      }
      libraryDialog.dismiss();
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
    // Do nothing.
  }
}
