/*
 * Empties the search box and the stored keyword together, so the field text and searchKeyword
 * agree, then reloads the list from offset 0.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {
    final CloudBookshelfFragment owner;
    ClearSearchClickListener(final CloudBookshelfFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        this.owner.searchEdit.getEditableText().clear();
        this.owner.searchKeyword = "";
        this.owner.reload();
    }
}
