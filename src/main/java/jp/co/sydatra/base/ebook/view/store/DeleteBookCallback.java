package jp.co.sydatra.base.ebook.view.store;

import jp.co.sydatra.base.ebook.util.callbacks.EmptyAdCallback;

/**
 * Removes a deleted notification book from the list once the server reports success.
 */
final class DeleteBookCallback extends EmptyAdCallback {
    final int position;

    final StoreListFragment fragment;

    private final Object book;

    DeleteBookCallback(StoreListFragment f, int pos) {
        super();
        fragment = f;
        position = pos;
        book = f.bookList.get(pos);
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            // Remove the book captured when the delete was requested, not whatever now sits at
            // that index.
            fragment.bookList.remove(book);
            fragment.refreshAdapter();
        }
    }
}
