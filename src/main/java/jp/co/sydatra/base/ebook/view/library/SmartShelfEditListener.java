/*
 * Runs when a smart shelf edit reports back. It shows the edited toast, refreshes each smart shelf
 * manager whose shelf id equals the edited entry's key, and then refreshes the shelf names in the
 * left menu.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.widget.Toast;

import java.util.Collections;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

/**
 * Refreshes the edited smart shelf and the menu after the edit is done.
 */
final class SmartShelfEditListener
    extends NoOpListener
{
    final LibraryActivity activity;
    final SearchEntry shelfHolder;

    SmartShelfEditListener(LibraryActivity activity, SearchEntry shelfHolder) {
        this.activity = activity;
        this.shelfHolder = shelfHolder;
    }

    @Override
    public final void notifyBooleanValue(boolean value) {
        Toast.makeText(activity, StringIds.library_smart_edited, Toast.LENGTH_SHORT).show();
        // The loop does not stop at the first match, so each manager with the matching id is
        // refreshed before the menu names.
        for (BookShelfManager manager : Collections.unmodifiableList(activity.bookShelfManager.smartBookShelves)) {
            if (manager.bookShelf.getBookShelfId() == shelfHolder.key) {
                LibraryActivity.refreshShelf(activity, manager);
            }
        }
        activity.leftMenuFragment.refreshShelfNames();
    }
}
