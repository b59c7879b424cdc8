/*
 * Adapts the library screen to tutorial events. Confirm and cancel both mark the tutorial as shown
 * and reset the main library fragment's mode. As steps appear, TAP reports the first book of the
 * first shelf as updated, LONGTAP enters edit mode, LEFTMENU notifies the bottom menu, and STORE,
 * SORT and BOOKSHELFMENU animate their buttons. Once TAP or LONGTAP is done the mode is reset,
 * undoing what their shown step did. Every handler looks up fragments afresh from the fragment
 * manager.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.support.v4.app.Fragment;
import android.view.animation.AnimationUtils;

import java.util.Collections;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.ViewHelper;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

/**
 * チュートリアルイベントをフックするコールバック
 */
final class LibraryTutorialCallback implements TutorialCallback {

    final LibraryActivity activity;

    LibraryTutorialCallback(LibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        // Setting this flag is what stops LibraryDataListener from offering the tutorial again.
        PrefsStore.setBooleanPreference("library_main_tutorial_shown", true);
        final Fragment fragment = this.activity.getSupportFragmentManager()
                .findFragmentById(ViewIds.library_main_frame);
        // When the main frame holds no library fragment the flag is still saved, but no mode is
        // reset.
        if (fragment instanceof LibraryBaseFragment) {
            ((LibraryBaseFragment)fragment).resetMode();
        }
    }

    @Override
    public final void onCancel() {
        // Cancelling ends the tutorial the same way confirming does.
        PrefsStore.setBooleanPreference("library_main_tutorial_shown", true);
        final Fragment fragment = this.activity.getSupportFragmentManager()
                .findFragmentById(ViewIds.library_main_frame);
        if (fragment instanceof LibraryBaseFragment) {
            ((LibraryBaseFragment)fragment).resetMode();
        }
    }

    @Override
    public final void onStepShown(TutorialStep step) {
        final Fragment fragment = this.activity.getSupportFragmentManager()
                .findFragmentById(ViewIds.library_main_frame);
        switch (step) {
        case TAP:
            if (fragment instanceof LibraryBaseFragment) {
                final BookShelfManager adapter =
                        ((LibraryBaseFragment)fragment).getLibraryState();
                if (adapter != null) {
                    final BookItem book;
                    // The book is the first item of the first shelf, or null when there are no
                    // shelves or that shelf is empty; both elements are cast without checks.
                    if (adapter.shelves.size() > 0) {
                        final ShelfBooks books = (ShelfBooks) adapter.shelves.get(0);
                        // The unmodifiable view is only read, so size and get report the
                        // underlying list.
                        if (Collections.unmodifiableList(books.books).size() > 0) {
                            book = (BookItem) Collections.unmodifiableList(books.books).get(0);
                        } else {
                            book = null;
                        }
                    } else {
                        book = null;
                    }
                    // 先頭の本の更新を通知
                    if (book != null) {
                        ((LibraryBaseFragment)fragment).onBookUpdated(book.book);
                    }
                }
            }
            break;
        // Edit mode entered here is left again in onStepDone, which resets the mode for LONGTAP.
        case LONGTAP:
            if (fragment instanceof LibraryBaseFragment) {
                ((LibraryBaseFragment)fragment).enterEditMode();
            }
            break;
        case LEFTMENU:
            // The bottom menu lives in its own frame, so it is looked up separately from the main
            // fragment.
            final Fragment bottomMenu = this.activity.getSupportFragmentManager()
                    .findFragmentById(ViewIds.library_frame_bottom);
            if (bottomMenu instanceof BottomMenuFragment) {
                ((BottomMenuFragment)bottomMenu).onLeftMenuTutorial();
            }
            break;
        case STORE:
            // A fresh scale_in_over animation is loaded on each call and handed to ViewHelper
            // together with the store button.
            ViewHelper.startAnimationIfShown(
                    activity.findViewById(ViewIds.library_bottommenu_store),
                    AnimationUtils.loadAnimation(activity, AnimRes.scale_in_over));
            break;
        case SORT:
            ViewHelper.startAnimationIfShown(
                    activity.findViewById(ViewIds.library_bottommenu_sort),
                    AnimationUtils.loadAnimation(activity, AnimRes.scale_in_over));
            break;
        case BOOKSHELFMENU:
            ViewHelper.startAnimationIfShown(
                    activity.findViewById(ViewIds.library_bottommenu_others),
                    AnimationUtils.loadAnimation(activity, AnimRes.scale_in_over));
            break;
        default:
            break;
        }
    }

    /**
     * Only TAP and LONGTAP need cleanup; other finished steps change nothing.
     */
    @Override
    public final void onStepDone(TutorialStep step) {
        final Fragment fragment = this.activity.getSupportFragmentManager()
                .findFragmentById(ViewIds.library_main_frame);
        switch (step) {
        case TAP:
            if (fragment instanceof LibraryBaseFragment) {
                ((LibraryBaseFragment)fragment).resetMode();
            }
            break;
        case LONGTAP:
            if (fragment instanceof LibraryBaseFragment) {
                ((LibraryBaseFragment)fragment).resetMode();
            }
            break;
        default:
            break;
        }
    }
}
