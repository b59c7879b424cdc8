/*
 * Routes taps on the viewer's bottom bar by view id. The index button marks itself selected and
 * calls the activity's sliding menu. Each of the other four buttons builds its own popup through
 * the fragment and shows it anchored to the tapped view.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;

import jp.co.sydatra.base.ebook.ViewIds;

/**
 * メニューボタン押下処理
 */
final class BottomMenuClickListener implements View.OnClickListener {

    final ViewerBottomMenuFragment fragment;

    BottomMenuClickListener(ViewerBottomMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // Ids other than the five bar buttons are ignored.
        if (id == ViewIds.viewer_bottombar_index) {

            // 目次
            v.setSelected(true);
            // The index button stays in the selected state after this tap.
            fragment.getViewerActivity().slidingMenu.a();
        } else if (id == ViewIds.viewer_bottombar_text) {

            // 文字
            fragment.showPopup(fragment.createTextPopup(), v);
        } else if (id == ViewIds.viewer_bottombar_brightness) {

            // 輝度
            fragment.showPopup(fragment.createBrightnessPopup(), v);
        } else if (id == ViewIds.viewer_bottombar_style) {

            // 色設定
            fragment.showPopup(fragment.createStylePopup(), v);
        } else if (id == ViewIds.viewer_bottombar_others) {

            // その他
            fragment.showPopup(fragment.createOthersPopup(), v);
        }
    }
}
