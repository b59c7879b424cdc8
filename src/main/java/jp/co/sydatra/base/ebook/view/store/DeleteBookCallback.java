package jp.co.sydatra.base.ebook.view.store;

import jp.co.sydatra.base.ebook.util.callbacks.EmptyAdCallback;

/**
 * Removes a deleted notification book from the list once the server reports success.
 */
final class DeleteBookCallback extends EmptyAdCallback {
    final int position;

    final StoreListFragment fragment;

    DeleteBookCallback(StoreListFragment f, int pos) {
        super();
        fragment = f;
        position = pos;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            // position is an int, so remove(int) drops by index, the index captured when the
            // delete was requested.
            fragment.bookList.remove(position);
            fragment.refreshAdapter();
        }
    }
}
