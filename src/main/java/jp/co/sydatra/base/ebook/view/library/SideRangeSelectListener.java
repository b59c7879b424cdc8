/*
 * Applies the chosen width of the edge area that opens the sliding side menu. Each position stores
 * a value under common_side_range, sets the SlidingMenu touch mode and margin threshold, and
 * passes the threshold back to the fragment through showLeftMargin. The dialog is dismissed after
 * any position, including unknown ones.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;
import android.widget.AdapterView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.DeviceType;
import jp.co.sydatra.base.ebook.util.PrefsStore;

// サイドメニュー有効領域選択リスナ
final class SideRangeSelectListener implements AdapterView.OnItemSelectedListener {
  final LibrarySettingDialog libraryDialog;

  SideRangeSelectListener(LibrarySettingDialog libraryDialog) {
    this.libraryDialog = libraryDialog;
  }

  /**
   * Writes the preference read by LibrarySettingDialog.syncViews: position 0 stores 0, 1
   * stores 1, 2 stores -1.
   */
  @Override
  public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
    // スライドメニューを取得
    SlidingMenu menu = (SlidingMenu) libraryDialog.libraryFragment.getActivity().findViewById(
        ViewIds.sliding_menu);
    // Positions above 2 write nothing and leave the menu as it is.
    switch (position) {
    case 0:
      // 狭い
      PrefsStore.setIntPreference("common_side_range", 0);
      menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
      // Thresholds are larger on tablets: the narrow setting is 45 there and 30 on phones.
      menu.setTouchmodeMarginThreshold(DeviceType.isTablet() ? 45 : 30);
      // フラグメントへ左マージンを変更通知
      libraryDialog.libraryFragment.showLeftMargin(menu.getTouchmodeMarginThreshold());
      break;
    case 1:
      // 中
      PrefsStore.setIntPreference("common_side_range", 1);
      menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
      // The medium setting uses 75 on tablets and 50 on phones.
      menu.setTouchmodeMarginThreshold(DeviceType.isTablet() ? 75 : 50);
      // フラグメントへ左マージンを変更通知
      libraryDialog.libraryFragment.showLeftMargin(menu.getTouchmodeMarginThreshold());
      break;
    case 2:
      // なし
      PrefsStore.setIntPreference("common_side_range", -1);
      // None turns the swipe off (touch mode 2) with a zero threshold, so the fragment gets a left
      // margin of 0.
      menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
      menu.setTouchmodeMarginThreshold(0);
      // フラグメントへ左マージンを変更通知
      libraryDialog.libraryFragment.showLeftMargin(menu.getTouchmodeMarginThreshold());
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
