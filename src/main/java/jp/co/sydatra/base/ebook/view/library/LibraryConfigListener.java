/*
 * After a settings import finishes successfully, shows the default bookshelf again if the library
 * fragment currently displays it; a cancelled or failed import changes nothing.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.support.v4.app.Fragment;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.ImportCallback;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

/**
 * 設定データの取り込み終了リスナー
 */
final class LibraryConfigListener implements ImportCallback {

    final LibraryActivity activity;

    LibraryConfigListener(LibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onFinished(boolean isOk) {
        if (isOk) {
            final Fragment fragment = this.activity.getSupportFragmentManager()
                    .findFragmentById(ViewIds.library_main_frame);
            // instanceof is false for a null fragment or any other type, such as an empty-library
            // screen, so those cases are skipped.
            if (fragment instanceof LibraryBaseFragment) {
                BookShelfManager shelf =
                        ((LibraryBaseFragment)fragment).getLibraryState();
                if (shelf.bookShelf.isDefaultFlag()) {
                    this.activity.showDefaultBookShelf();
                }
            }
        }
    }

}
