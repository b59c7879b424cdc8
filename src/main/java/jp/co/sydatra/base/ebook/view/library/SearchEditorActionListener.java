/*
 * Starts a cloud search when the keyboard's search action fires: it hides the keyboard, stores the
 * field text as searchKeyword and reloads the list from offset 0. Other editor actions are
 * ignored.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final CloudBookshelfFragment owner;
    SearchEditorActionListener(final CloudBookshelfFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // キーボード閉じる
            final InputMethodManager imm =
                (InputMethodManager) this.owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            this.owner.searchKeyword = this.owner.searchEdit.getText().toString();
            this.owner.reload();
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
