/*
 * Click handler that first tells the owning fragment its edit state changed and then asks it to
 * open the store for the held book item. The clicked view is ignored.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class ItemOpenClickListener implements View.OnClickListener {
    final BookItem item;
    final LibraryBaseFragment owner;
    
    ItemOpenClickListener(LibraryBaseFragment owner, BookItem item) {
        this.owner = owner;
        this.item = item;
    }
    
    @Override
    public final void onClick(View v) {
        owner.onEditStateChanged();
        owner.openBookStore(item);
    }
}
