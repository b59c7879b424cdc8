/*
 * Confirming and cancelling both set the store_main_tutorial_shown preference to true, so the main
 * tutorial counts as seen whether the user finishes it or dismisses it.
 */
package jp.co.sydatra.base.ebook.view.store;

import jp.co.sydatra.base.ebook.util.PrefsStore;

final class TutorialListener implements TutorialCallback {
    final StoreActivity activity;

    TutorialListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        PrefsStore.setBooleanPreference("store_main_tutorial_shown", true);
    }

    @Override
    public final void onCancel() {
        PrefsStore.setBooleanPreference("store_main_tutorial_shown", true);
    }
}
