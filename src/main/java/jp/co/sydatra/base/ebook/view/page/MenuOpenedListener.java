/*
 * Listener from the sliding menu library that hides the viewer overlay and marks the view given at
 * construction as selected; MenuClosedListener is its counterpart and clears a selected state.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;

/**
 * メニューを開いた時に呼び出されるリスナー
 * 
 */
final class MenuOpenedListener implements com.jeremyfeinstein.slidingmenu.lib.l {
    final ViewerActivity activity;
    final View view;

    MenuOpenedListener(ViewerActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void a() {
        this.activity.overlay.hideOverlay();
        this.view.setSelected(true);
    }
}
