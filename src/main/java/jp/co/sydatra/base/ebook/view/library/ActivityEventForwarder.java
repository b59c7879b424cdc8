/*
 * Turns an integer selection callback into a shelf-selection event. The value is resolved to a
 * shelf through the activity's shelf manager, and the result is wrapped in a ShelfSelectedEvent
 * and posted through the primary cache holder.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.util.CacheHolder;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

final class ActivityEventForwarder extends NoOpListener {
    final LibraryActivity activity;
    
    ActivityEventForwarder(LibraryActivity activity) {
        this.activity = activity;
    }
    
    /**
     * The incoming value is used as a shelf id for findSmartBookShelfById, and whatever that
     * lookup returns is wrapped and posted without a check.
     */
    @Override
    public final void notifyIntValue(int newIndex) {
        // 選択された本棚を特定
        BookShelfManager shelf = activity.bookShelfManager.findSmartBookShelfById(newIndex);
        
        // 選択された本棚を通知
        CacheHolder.getPrimaryCache().post(new ShelfSelectedEvent(shelf));
    }
}
