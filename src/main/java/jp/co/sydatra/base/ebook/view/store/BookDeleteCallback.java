/*
 * Server callback for a confirmed delete. On success it removes the book at the captured position
 * from the fragment's shared list and redraws the grid; on failure it leaves both untouched.
 */
package jp.co.sydatra.base.ebook.view.store;

import jp.co.sydatra.base.ebook.util.callbacks.EmptyAdCallback;

final class BookDeleteCallback
        extends EmptyAdCallback
{
    final BookListFragment fragment;
    final int position;

    BookDeleteCallback(BookListFragment fragment, int position)
    {
        super();
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onResult(boolean serverSuccess)
    {
        if (serverSuccess)
        {
            // Removal shifts later books down by one, so the adapter refresh that follows is what
            // rebinds rows and their delete listeners to the new positions.
            fragment.books.remove(position);
            fragment.refreshAdapter();
        }
    }

}
