/*
 * On click, requests the store detail URL for the book's item id, with StoreUrlCallback writing
 * into a shared one-element array. It then opens the tweet dialog, whose RatingDialogCallback
 * reads the same array when a button is pressed.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.os.Bundle;
import android.view.View;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.view.TweetDialogFragment;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class RatingDialogClickListener implements View.OnClickListener {
    final BookItem item;
    final LibraryBaseFragment owner;
    
    RatingDialogClickListener(LibraryBaseFragment owner, BookItem item) {
        this.owner = owner;
        this.item = item;
    }
    
    @Override
    public final void onClick(View v) {
        BookService bookService = new BookService();
        NativeMethod4Common nm = new NativeMethod4Common();
        String itemId = nm.getItemId(item.book.getBookId(), null);

        // The final one-slot array lets both callbacks share the URL without a field on this
        // class.
        final String[] urls = new String[1];
        bookService.getStoreItemDetailUrl(itemId, new StoreUrlCallback(this, urls));

        Bundle extra = new Bundle();
        // The stored rate is halved for the dialog, so 8 becomes 4 and, by integer division, 7
        // becomes 3.
        extra.putInt("book_rate", item.book.getRate() / 2);

        TweetDialogFragment dialog = new TweetDialogFragment();
        dialog.title = item.book.getTitle();
        dialog.showExclusive(owner.getFragmentManager(), extra, new RatingDialogCallback(this, urls));
    }
}
