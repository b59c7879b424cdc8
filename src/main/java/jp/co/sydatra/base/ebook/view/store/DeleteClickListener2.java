/*
 * Delete-button handler for one grid row: a click opens a StoreDialogFragment of type 16 whose
 * answer goes to a DeleteConfirmListener2, which reads the adapter and position stored here.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.view.View;

final class DeleteClickListener2
        implements View.OnClickListener
{
    final BookListAdapter adapter;
    final int position;

    DeleteClickListener2(BookListAdapter adapter, int position)
    {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View v)
    {
        new StoreDialogFragment().showWithType(adapter.fragment.getFragmentManager(),
                16, null,
                new DeleteConfirmListener2(this));
    }

}
