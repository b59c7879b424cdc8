/*
 * When run, replays the tutorial sequence by calling activity.menuController.showTutorials().
 */
package jp.co.sydatra.base.ebook.view.store;

final class ReloadTutorialRunnable implements Runnable {

    final StoreActivity activity;

    ReloadTutorialRunnable(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.menuController.showTutorials();
    }
}
