/*
 * Background task that sends a rating for one book to the store service. It resolves the book's
 * program id and item id through the native helper and returns quietly if either is null. When
 * registration does not succeed, the rating is stored for a later resend.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.view.TweetDialogFragment;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class BookRatingTask extends AsyncTask {
	final LibraryBaseFragment libraryFragment;
	final BookItem bookItem;
	final int rating;

    BookRatingTask(LibraryBaseFragment fragment, BookItem bookItem, int rating) {
        super();
    	this.libraryFragment = fragment;
    	this.bookItem = bookItem;
    	this.rating = rating;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Called first so the network helper is initialized before the ids are looked up and the
        // service is called.
        new NetUtility().initialize();
        int bookId = this.bookItem.book.getBookId();
        String programId = new NativeMethod4Common().getProgramId(bookId, null);
        String itemId = new NativeMethod4Common().getItemId(bookId, null);
        if(programId == null) return null;
        if(itemId == null) return null;

        BookService bookService = new BookService();
        // A true result means the rating was accepted, so nothing is kept.
        if(bookService.registerBookRating(programId, itemId, this.rating, null)) return null;

        // keep the rating to send it again later
        TweetDialogFragment.addFailedRate(bookId, this.rating);
        return null;
    }
}
