/*
 * When its a() callback fires, clears the selected state of the btn_go_setting view;
 * SlidingMenuOpenListener sets that state again, keeping the two paired.
 */
package jp.co.sydatra.base.ebook.view.store;

import jp.co.sydatra.base.ebook.ViewIds;

final class SlidingMenuCloseListener implements com.jeremyfeinstein.slidingmenu.lib.j {
    final StoreActivity activity;

    SlidingMenuCloseListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        activity.findViewById(ViewIds.btn_go_setting).setSelected(false);
    }
}
