/*
 * Forwards every click, whatever view it comes from, to activity.slidingMenu.a().
 */
package jp.co.sydatra.base.ebook.view.store;

import android.view.View;

final class BottomMenuClickListener implements View.OnClickListener {

    final StoreActivity activity;

    BottomMenuClickListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.slidingMenu.a();
    }
}
