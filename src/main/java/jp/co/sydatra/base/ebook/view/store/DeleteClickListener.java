/*
 * Handles a row's delete button by opening a confirmation dialog that carries this listener and
 * its row position.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.view.View;

	/**
	 * 削除クリックリスナークラス
	 */
	final class DeleteClickListener implements View.OnClickListener {
		final StoreListAdapter adapter;
		final int position;

		DeleteClickListener(StoreListAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Deletion does not happen here; it waits for DeleteConfirmListener to receive a
			// dialog button click.
			new StoreDialogFragment().showWithType(
					adapter.owner.getFragmentManager(),
					16,
					null,
					new DeleteConfirmListener(this));
		}
}
