/*
 * Callback for an action on a shelf, receiving both the library fragment and that shelf.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

public interface ItemActionListener {
    void onItemAction(LibraryBaseFragment owner, BookShelfManager item);
}
