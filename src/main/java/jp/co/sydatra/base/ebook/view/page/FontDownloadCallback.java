/*
 * Answers the font download prompt. A button click starts a DownloadTask for the chosen font on
 * the text menu's fragment, and cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.view.page;

import jp.co.sydatra.base.ebook.util.FontConfig;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class FontDownloadCallback implements DialogCallback {
		final FontSpinnerListener listener;
		final FontConfig font;
		
		FontDownloadCallback(FontSpinnerListener listener, FontConfig font) {
			this.listener = listener;
			this.font = font;
		}
		
		@Override
		public void onDialogCancelled() {
			// 何もしない
		}

		@Override
		public void onDialogButtonClicked(CommonDialogFragment which, int buttonId) {
			// buttonId is not checked, so any reported button starts the download.
			new DownloadTask(listener.owner.fragment, font).execute(new Void[0]);
		}
	}
