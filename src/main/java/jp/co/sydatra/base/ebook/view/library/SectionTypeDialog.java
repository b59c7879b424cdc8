/*
 * Shows the section-type choices for the current shelf. initViews attaches one click listener per
 * section button and a ToggleCheckedListener to the switch, whose starting state comes from
 * sortEnabled. syncViews marks the button for the shelf's active section. Smart shelves read
 * sectionType, while normal shelves read sortSectionType and have all four buttons enabled or
 * dimmed by sortEnabled.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.app.Activity;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.SmartSection;
import jp.co.sydatra.base.ebook.view.BaseDialog;
import jp.co.sydatra.base.ebook.view.ViewHelper;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

import android.widget.Switch;

// 区切り設定ダイアログ
final class SectionTypeDialog extends BaseDialog {
  /**
   * Source of the current shelf state and of the reload calls made by the section listeners.
   */
  final BottomMenuFragment libraryFragment;

  SectionTypeDialog(BottomMenuFragment libraryFragment, Activity tag, int id) {
    super(tag, id);
    this.libraryFragment = libraryFragment;
    // BaseDialog's constructor calls these before libraryFragment is set, so they return at once
    // there and run here.
    initViews();
    syncViews();
  }

  @Override
  public void initViews() {
    if (libraryFragment == null) return;
    // 登録順
    findChildView(ViewIds.library_button_sectiontype_regist).setOnClickListener(
        new SectionRegistClickListener(this));
    // タイトル順
    findChildView(ViewIds.library_button_sectiontype_title).setOnClickListener(
        new SectionTitleClickListener(this));
    // 読了順
    findChildView(ViewIds.library_button_sectiontype_reading).setOnClickListener(
        new SmartReadingClickListener(this));
    // 作者順
    findChildView(ViewIds.library_button_sectiontype_author).setOnClickListener(
        new SmartAuthorClickListener(this));
    // トグルスイッチ
    Switch sw = (Switch) findChildView(ViewIds.library_switch_setting_sectiontype);
    // The switch is checked before its listener is attached, so setting the starting state does
    // not fire ToggleCheckedListener.
    sw.setChecked(libraryFragment.getCurrentLibraryState().sortEnabled);
    sw.setOnCheckedChangeListener(new ToggleCheckedListener(this));
  }

  @Override
  public void syncViews() {
    if (libraryFragment == null) return;
    SmartSection sectionType;

    // Precondition: a current shelf state must exist, because initViews and syncViews both
    // dereference it directly.
    BookShelfManager manager = libraryFragment.getCurrentLibraryState();
    if (manager.smart) {
      // At most one button is marked selected. A section code that matches none of the four cases
      // marks none, and buttons are never unselected here.
      sectionType = SmartSection.fromCode(manager.sectionType);
      switch (sectionType) {
      case SMART_REGIST_SECTION:
        ViewHelper.setSelectedState(findChildView(ViewIds.library_button_sectiontype_regist), true);
        break;
      case SMART_TITLE_SECTION:
        ViewHelper.setSelectedState(findChildView(ViewIds.library_button_sectiontype_title), true);
        break;
      case SMART_READING_SECTION:
        ViewHelper.setSelectedState(findChildView(ViewIds.library_button_sectiontype_reading), true);
        break;
      case SMART_AUTHOR_SECTION:
        ViewHelper.setSelectedState(findChildView(ViewIds.library_button_sectiontype_author), true);
        break;
      default:
        break;
      }
      // トグルスイッチ
      ViewHelper.setVisibleOrGone(findChildView(ViewIds.library_switch_setting_sectiontype), true);
    } else {
      // All four buttons get the same enabled flag. The comment text further down gets its
      // negation, so it changes along with them.
      ViewHelper.setEnabledWithAlpha(findChildView(ViewIds.library_button_sectiontype_regist),
          manager.sortEnabled);
      ViewHelper.setEnabledWithAlpha(findChildView(ViewIds.library_button_sectiontype_title),
          manager.sortEnabled);
      ViewHelper.setEnabledWithAlpha(findChildView(ViewIds.library_button_sectiontype_reading),
          manager.sortEnabled);
      ViewHelper.setEnabledWithAlpha(findChildView(ViewIds.library_button_sectiontype_author),
          manager.sortEnabled);
      // Normal shelves keep their section choice in sortSectionType, which is separate from the
      // sectionType used by smart shelves.
      sectionType = SmartSection.fromCode(manager.sortSectionType);
      switch (sectionType) {
      case SMART_REGIST_SECTION:
        ViewHelper.setSelectedState(findChildView(ViewIds.library_button_sectiontype_regist), true);
        break;
      case SMART_TITLE_SECTION:
        ViewHelper.setSelectedState(findChildView(ViewIds.library_button_sectiontype_title), true);
        break;
      case SMART_READING_SECTION:
        ViewHelper.setSelectedState(findChildView(ViewIds.library_button_sectiontype_reading), true);
        break;
      case SMART_AUTHOR_SECTION:
        ViewHelper.setSelectedState(findChildView(ViewIds.library_button_sectiontype_author), true);
        break;
      default:
        break;
      }
      // 区切り設定のコメント
      ViewHelper.setVisibleOrInvisible(
          findChildView(ViewIds.library_text_setting_sectiontype_comment), !manager.sortEnabled);
    }
  }
}
