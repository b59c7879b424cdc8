/*
 * Listener from the sliding menu library that only clears the selected state of the view given at
 * construction, so that view no longer appears active.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;

/**
 * メニューを閉じた時に呼び出されるリスナー
 */
final class MenuClosedListener implements com.jeremyfeinstein.slidingmenu.lib.j {
    final ViewerActivity activity;
    final View view;

    MenuClosedListener(ViewerActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void a() {
        this.view.setSelected(false);
    }
}
