/*
 * Implements l so that each call to a() puts the activity's search button into the selected state
 * through ViewHelper. The listener stores only the activity, which it uses to look up that button.
 */
package jp.co.sydatra.base.ebook.view.library;

import com.jeremyfeinstein.slidingmenu.lib.l;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.ViewHelper;

final class SearchButtonVisibilityListener implements l {
    final LibraryActivity activity;

    SearchButtonVisibilityListener(LibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        ViewHelper.setSelectedState(activity.findViewById(ViewIds.library_button_search), true);
    }
}
