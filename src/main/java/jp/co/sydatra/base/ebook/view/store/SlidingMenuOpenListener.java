/*
 * When its a() callback fires, marks the btn_go_setting view as selected; SlidingMenuCloseListener
 * clears that state again.
 */
package jp.co.sydatra.base.ebook.view.store;

import jp.co.sydatra.base.ebook.ViewIds;

final class SlidingMenuOpenListener implements com.jeremyfeinstein.slidingmenu.lib.l {

    final StoreActivity activity;

    SlidingMenuOpenListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        activity.findViewById(ViewIds.btn_go_setting).setSelected(true);
    }
}
