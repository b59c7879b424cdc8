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

    /**
     * Routes bottom-bar taps by view id; ids not listed here are ignored.
     */
    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.viewer_bottombar_index) {

            // 目次
            v.setSelected(true);
            ViewerBottomMenuFragment.getViewer(fragment).menuListener.showIndex();
        } else if (id == ViewIds.viewer_bottombar_text) {

            // 文字
            fragment.showPopup(ViewerBottomMenuFragment.getTextMenu(fragment), v);
        } else if (id == ViewIds.viewer_bottombar_brightness) {

            // 輝度
            fragment.showPopup(ViewerBottomMenuFragment.getBrightnessMenu(fragment), v);
        } else if (id == ViewIds.viewer_bottombar_style) {

            // 色設定
            fragment.showPopup(ViewerBottomMenuFragment.getStyleMenu(fragment), v);
        } else if (id == ViewIds.viewer_bottombar_others) {

            // その他
            fragment.showPopup(ViewerBottomMenuFragment.getOtherMenu(fragment), v);
        }
    }
}
