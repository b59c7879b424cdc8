/*
 * Builds the library settings dialog for the current shelf. initViews attaches a listener object
 * to each spinner and button, passing this dialog so each listener can reach libraryFragment and
 * dismiss the dialog. syncViews then reads the shelf's BookShelfManager, AppConfig and the
 * side-range preference to preselect the spinners, switch the button states and set the
 * secret-shelf label. Both methods return early while libraryFragment is null, so the constructor
 * runs them only after the field is assigned.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.MiscRes;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.BookshelfBackgroundType;
import jp.co.sydatra.base.ebook.hybookdb.BookshelfDisplayType;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.ItemInfo;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.BaseDialog;
import jp.co.sydatra.base.ebook.view.SimpleSpinner;
import jp.co.sydatra.base.ebook.view.ViewHelper;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

// 本棚設定ダイアログ
final class LibrarySettingDialog extends BaseDialog {
  /**
   * The bottom menu fragment that opened this dialog. Every listener reaches the fragment manager,
   * the current shelf state and the activity through it.
   */
  final BottomMenuFragment libraryFragment;

  LibrarySettingDialog(BottomMenuFragment libraryFragment, Activity tag, int id) {
    super(tag, id);
    this.libraryFragment = libraryFragment;
    // BaseDialog's constructor calls these before libraryFragment is set, so they return at once
    // there and run here.
    initViews();
    syncViews();
  }

  /**
   * Wires each control once. The secret shelf button gets a listener only when
   * AppConfig.SECRET_LIBRARY_ENABLED is set, so otherwise tapping it does nothing.
   */
  @Override
  public void initViews() {
    if (libraryFragment == null) return;
    SimpleSpinner spinner;

    // 表示形式
    spinner = (SimpleSpinner) findChildView(ViewIds.library_spinner_displaytype);
    // Entries come from a resource list whose order must match positions 0 to 2, which both
    // DisplayTypeSelectListener and syncViews map to biaxial, grid and list.
    libraryFragment.setupSpinner(spinner, MiscRes.library_settings_displaytype,
        new DisplayTypeSelectListener(this));

    // 背景
    spinner = (SimpleSpinner) findChildView(ViewIds.library_spinner_background);
    // Labels follow AppConfig.backgroundItems in list order, so spinner position i is
    // backgroundItems.get(i); BackgroundSelectListener and syncViews rely on that.
    List<String> labels = new ArrayList<String>();
    for (ItemInfo ii : AppConfig.backgroundItems) {
      labels.add(ii.label);
    }
    libraryFragment.setupSpinnerList(spinner, labels, new BackgroundSelectListener(this));

    // サイドメニュー有効領域
    spinner = (SimpleSpinner) findChildView(ViewIds.library_spinner_siderange);
    // Positions of this spinner follow settings_siderange; syncViews maps the stored preference
    // value back onto them.
    libraryFragment.setupSpinner(spinner, MiscRes.settings_siderange,
        new SideRangeSelectListener(this));

    // 本棚名変更ボタン
    findChildView(ViewIds.library_button_rename_bookshelf).setOnClickListener(
        new RenameShelfClickListener(this));

    // 本棚追加ボタン
    findChildView(ViewIds.library_button_add_shelf).setOnClickListener(new AddShelfClickListener(this));

    // 標準倍率ボタン
    findChildView(ViewIds.library_button_default_scale).setOnClickListener(
        new DefaultScaleClickListener(this));

    // 自動ソート条件ボタン
    findChildView(ViewIds.library_button_smart_condition).setOnClickListener(
        new SmartConditionClickListener(this));

    // 秘密本棚設定ボタン
    // (秘密本棚登録オプションがONの場合のみリスナを設定)
    if (AppConfig.SECRET_LIBRARY_ENABLED) {
      findChildView(ViewIds.library_button_set_secret_bookshelf).setOnClickListener(
          new SecretShelfClickListener(this));
    }
  }

  @Override
  public void syncViews() {
    if (libraryFragment == null) return;
    SimpleSpinner displayTypeSpinner = (SimpleSpinner) findChildView(ViewIds.library_spinner_displaytype);
    SimpleSpinner backgroundSpinner = (SimpleSpinner) findChildView(ViewIds.library_spinner_background);
    SimpleSpinner sideRangeSpinner = (SimpleSpinner) findChildView(ViewIds.library_spinner_siderange);

    // Without a current shelf state nothing below runs, and every control keeps its layout
    // default.
    BookShelfManager manager = libraryFragment.getCurrentLibraryState();
    if (manager != null) {
      // The fragment in the main frame is looked up once here and used further down to decide the
      // default-scale and background sections.
      Fragment fragment = libraryFragment.getFragmentManager().findFragmentById(
          ViewIds.library_main_frame);
      BookshelfDisplayType displayType = BookshelfDisplayType
          .fromCode(manager.bookShelf.getDisplayType());
      switch (displayType) {
      case BOOKSHELF_DISPLAY_BIAXIAL:
        displayTypeSpinner.setSelection(0);
        break;
      case BOOKSHELF_DISPLAY_GRID:
        displayTypeSpinner.setSelection(1);
        break;
      case BOOKSHELF_DISPLAY_LIST:
        displayTypeSpinner.setSelection(2);
        break;
      default:
        break;
      }
      // 背景
      // (取得リソースと数が一致する場合のみ処理を行う)
      if (backgroundSpinner.getCount() == AppConfig.backgroundItems.size()) {
        BookshelfBackgroundType backType = BookshelfBackgroundType.fromCode(manager.bookShelf
            .getBackgroundType());
        switch (backType) {
        case BOOKSHELF_BACKGROUND_COLOR:
          // Color backgrounds are matched by their color string against each item's url. The loop
          // does not break, so with duplicates the last match wins: if items 2 and 5 hold the same
          // color, position 5 ends up selected.
          for (int i = 0; i < AppConfig.backgroundItems.size(); i++) {
            ItemInfo ii = AppConfig.backgroundItems.get(i);
            if (manager.bookShelf.getBackgroundColor().equals(ii.url)) {
              backgroundSpinner.setSelection(i);
            }
          }
          break;
        case BOOKSHELF_BACKGROUND_WALLPAPER:
        case BOOKSHELF_BACKGROUND_PATTERN:
          // Wallpaper and pattern are matched by type code only, so again the last item of that
          // type is selected.
          for (int i = 0; i < AppConfig.backgroundItems.size(); i++) {
            ItemInfo ii = AppConfig.backgroundItems.get(i);
            if (manager.bookShelf.getBackgroundType() == ii.type) {
              backgroundSpinner.setSelection(i);
            }
          }
          break;
        default:
          break;
        }
      }

      // Smart shelves always hide rename, add and secret buttons; only the smart condition button
      // depends on AppConfig.smartConditionHidden.
      if (manager.smart) {
        // 本棚名変更
        ViewHelper.setVisibleOrGone(findChildView(ViewIds.library_button_rename_bookshelf), true);
        // 本棚追加
        ViewHelper.setVisibleOrGone(findChildView(ViewIds.library_button_add_shelf), true);
        // 自動ソート条件設定
        ViewHelper.setVisibleOrGone(findChildView(ViewIds.library_button_smart_condition),
            !AppConfig.smartConditionHidden);
        // 秘密本棚設定
        ViewHelper.setVisibleOrGone(findChildView(ViewIds.library_button_set_secret_bookshelf), true);
      } else {
        // 本棚名変更
        ViewHelper.setVisibleOrGone(findChildView(ViewIds.library_button_rename_bookshelf), false);
        // 本棚追加
        ViewHelper.setVisibleOrGone(findChildView(ViewIds.library_button_add_shelf), manager.sortEnabled);
        // 自動ソート条件設定が不可能
        ViewHelper.setVisibleOrGone(findChildView(ViewIds.library_button_smart_condition), true);
        // デフォルト本棚は秘密に設定できない
        ViewHelper.setVisibleOrGone(findChildView(ViewIds.library_button_set_secret_bookshelf),
            !AppConfig.SECRET_LIBRARY_ENABLED || manager.bookShelf.isDefaultFlag());

        // 秘密本棚表示
        if (manager.bookShelf.isLockFlag()) {
          // The label follows the lock flag: a locked shelf offers the unset text and an unlocked
          // one offers the set text.
          TextView textView = (TextView) findChildView(ViewIds.library_text_secret_bookshelf);
          textView.setText(StringIds.library_setting_unset_secret_bookshelf);
        } else {
          TextView textView = (TextView) findChildView(ViewIds.library_text_secret_bookshelf);
          textView.setText(StringIds.library_setting_set_secret_bookshelf);
        }
        // The button's selected state mirrors the lock flag, so it shows the current secret
        // setting.
        ViewHelper.setSelectedState(findChildView(ViewIds.library_button_set_secret_bookshelf),
            manager.bookShelf.isLockFlag());
      }

      // サイドメニュー有効領域
      switch (PrefsStore.getIntPreference("common_side_range", 0)) {
      // The preference defaults to 0 when unset. A stored -1 maps to position 2, and any value
      // other than -1, 0 or 1 leaves the spinner unchanged.
      case -1:
        sideRangeSpinner.setSelection(2);
        break;
      case 1:
        sideRangeSpinner.setSelection(1);
        break;
      case 0:
        sideRangeSpinner.setSelection(0);
        break;
      default:
        break;
      }

      // 標準倍率
      if (fragment instanceof LibraryShelfFragment || fragment instanceof LibraryShelfFragment2) {
        // Shown only for LibraryShelfFragment and LibraryShelfFragment2.
        ViewHelper.setVisibleOrGone(findChildView(ViewIds.library_button_default_scale), false);
      } else {
        ViewHelper.setVisibleOrGone(findChildView(ViewIds.library_button_default_scale), true);
      }

      // 背景設定
      if (AppConfig.backgroundItems.size() > 1 && AppConfig.backgroundSettingFixed
          && !(fragment instanceof LibraryShelfFragment3)) {
        // The background row gets false only when there is more than one background item,
        // backgroundSettingFixed is set and the frame does not hold LibraryShelfFragment3.
        // Example: with a single background item it always gets true, whatever the fixed flag
        // says.
        ViewHelper.setVisibleOrGone(findChildView(ViewIds.library_setting_background), false);
      } else {
        ViewHelper.setVisibleOrGone(findChildView(ViewIds.library_setting_background), true);
      }
    }
  }
}
