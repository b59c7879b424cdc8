/*
 * Confirmation step of a book delete: a dialog button click looks up the book at the stored
 * position, asks NotificationService to delete it by item id, and passes a BookDeleteCallback that
 * removes the row on success; cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.view.store;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationBook;
import jp.co.sydatra.base.ebook.net.app.NotificationService;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class DeleteConfirmListener2
        implements DialogCallback
{
    final DeleteClickListener2 clickListener;

    DeleteConfirmListener2(DeleteClickListener2 clickListener)
    {
        super();
        this.clickListener = clickListener;
    }

    public final void onDialogCancelled()
    {
    }

    public final void onDialogButtonClicked(CommonDialogFragment dialog, int id)
    {
        BookListFragment fragment = clickListener.adapter.fragment;
        int position = clickListener.position;

        BookDeleteCallback callback = new BookDeleteCallback(fragment, position);

        // The button id is not checked, and the book is read by the position captured when the row
        // was bound.
        NotificationBook book = (NotificationBook) fragment.books.get(position);
        String itemId = book.getItemId();

        new NotificationService().deleteNotificationBook(itemId, callback);
    }

}
