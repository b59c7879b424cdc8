/*
 * Starts a store search from the soft keyboard. A Search or Done action with non-empty text calls
 * the fragment's search with that text and consumes the event.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class StoreSearchEditorListener implements TextView.OnEditorActionListener {

	final StoreSearchFragment fragment;

	StoreSearchEditorListener(StoreSearchFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_DONE) {
			// 検索ボタン or 確定ボタンでも処理

			if (v.getText() != null && v.getText().toString().length() > 0) {
				fragment.search(v.getText().toString());
				return true;
			}
		}
		// Returning false for other actions or for empty text lets the editor's default handling
		// run.
		return false;
	}
}
