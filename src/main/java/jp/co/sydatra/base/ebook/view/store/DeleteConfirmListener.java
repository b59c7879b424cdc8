/*
 * Dialog callback that deletes the notification book at the row position remembered by the
 * originating DeleteClickListener.
 */
package jp.co.sydatra.base.ebook.view.store;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

	/**
	 * 削除確認ダイアログリスナークラス
	 */
	final class DeleteConfirmListener implements DialogCallback {
		final DeleteClickListener listener;
		DeleteConfirmListener(DeleteClickListener listener) {
			this.listener = listener;
		}

		/**
		 * Cancelling leaves the list unchanged.
		 */
		@Override
		public void onDialogCancelled() {
			// 何もしない
		}

		@Override
		public void onDialogButtonClicked(CommonDialogFragment dialog,
				int whichButton) {
			// whichButton is not checked, so any dialog button deletes the book.
			listener.adapter.owner.deleteNotificationBook(listener.position);
		}
	}
