/*
 * Handles a long press on a bookmark row by showing a confirmation dialog whose callback deletes
 * the bookmark at position.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.os.Bundle;
import android.view.View;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;

final class BookmarkItemLongClickListener implements View.OnLongClickListener {
    final BookmarkLoadTask owner;
    final int position;

    BookmarkItemLongClickListener(BookmarkLoadTask owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // A fresh bundle is built on each long press, so dialogs share no arguments; it holds
        // string resource ids rather than text.
        Bundle args = new Bundle();
        args.putInt("titleId", StringIds.viewer_delete_bookmark);
        args.putInt("messageId", StringIds.viewer_delete_bookmark_message);
        // Confirms with dialog type 1001. The position is the list index at load time. Returning
        // true consumes the long press.
        new CommonDialogFragment().showWithType(
                owner.owner.getFragmentManager(),
                1001,
                args, new BookmarkDeleteConfirmCallback(this));
        return true;
    }
}
