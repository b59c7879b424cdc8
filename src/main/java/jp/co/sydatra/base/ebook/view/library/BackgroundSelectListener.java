/*
 * Applies the background picked in the settings dialog's spinner. The spinner position indexes
 * AppConfig.backgroundItems, and that item's fields are copied into a BookShelfBackgroundData.
 * Color and pattern choices go to the current shelf's BookShelfManager, and the library is
 * refreshed only when that update reports a change. A wallpaper choice is passed to the fragment's
 * image picker instead. The dialog is dismissed in every case.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;
import android.widget.AdapterView;

import jp.co.sydatra.base.ebook.hybookdb.BookshelfBackgroundType;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.ItemInfo;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

// 背景画像/色選択リスナ
final class BackgroundSelectListener implements AdapterView.OnItemSelectedListener {
  final LibrarySettingDialog libraryDialog;

  BackgroundSelectListener(LibrarySettingDialog libraryDialog) {
    this.libraryDialog = libraryDialog;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
    // 選択された背景
    ItemInfo item = AppConfig.backgroundItems.get(position);
    BookShelfBackgroundData data = new BookShelfBackgroundData();
    data.setBackgroundName(item.label);
    data.setBackgroundType(item.type);
    // ItemInfo fields are reused here: url carries the color value, title the label font color and
    // note the line color.
    data.setBackgroundColor(item.url);
    data.setLabelFontColor(item.title);
    data.setLineColor(item.note);

    BookshelfBackgroundType backType = BookshelfBackgroundType.fromCode(item.type);
    switch (backType) {
    case BOOKSHELF_BACKGROUND_COLOR: {
      // 背景色
      if (!v.isSelected()) {
        // 背景色の変更と本棚へのリロードを行う
        BookShelfManager manager = libraryDialog.libraryFragment.getCurrentLibraryState();
        if (manager != null && manager.updateBackground(data, true)) {
          libraryDialog.libraryFragment.refreshLibrary();
        }
      }
      break; }
    case BOOKSHELF_BACKGROUND_PATTERN: {
      // 背景パターン
      if (!v.isSelected()) {
        // 背景の変更と本棚へのリロードを行う
        BookShelfManager manager = libraryDialog.libraryFragment.getCurrentLibraryState();
        if (manager != null && manager.updateBackground(data, true)) {
          libraryDialog.libraryFragment.refreshLibrary();
        }
      }
      break; }
    case BOOKSHELF_BACKGROUND_WALLPAPER:
      // 壁紙を選択
      libraryDialog.libraryFragment.pickWallpaperImage();
      break;
    default:
      break;
    }
    libraryDialog.dismiss();
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
    // Do nothing.
  }
}
