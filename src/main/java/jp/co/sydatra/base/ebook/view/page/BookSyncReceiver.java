/*
 * Handles sync broadcasts for the viewer. After the base receiver's handling, it checks the result
 * flags for bit 0x20000 and the broadcast's book id list for the open book's id. When both match,
 * it shows dialog type 1001, and the JumpToPositionCallback bound to that dialog moves the page to
 * the stored reading position.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.hybooksync.SyncBroadcastReceiver;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;

/**
 * ビューア用HyBookSyncブロードキャストレシーバ
 */
final class BookSyncReceiver extends SyncBroadcastReceiver {
    final ViewerActivity activity;

    BookSyncReceiver(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base receiver runs first, even when the activity is already finishing.
        super.onReceive(context, intent);
        // A finishing activity gets no dialog.
        if (this.activity.isFinishing()) {
            return;
        }
        // A missing "result" extra defaults to 0, which has no bits set, so nothing further
        // happens.
        int result = intent.getIntExtra("result", 0);
        @SuppressWarnings("unused")
        int status = intent.getIntExtra("status", 2);
        // The masked value is either 0 or 0x20000, so "> 0" is the same as testing that the bit is
        // set.
        if ((result & 0x20000) > 0) {
            int[] bookIds = intent.getIntArrayExtra("bookIds");
            boolean match = false;
            // A null id list, missing viewer data or an unbound data store all leave match false.
            if (bookIds != null
                    && this.activity.viewerData != null
                    && this.activity.viewerData.isBound()) {
                for (int bookId: bookIds) {
                    if (bookId == this.activity.viewerData.bookId) {
                        match = true;
                        break;
                    }
                }
            }
            if (match) {
                // チェックがOKの場合、ダイアログ表示
                Bundle dialogArgs = new Bundle();
                dialogArgs.putInt("titleId",
                        StringIds.viewer_sync_reading_title);
                dialogArgs.putInt("messageId",
                        StringIds.viewer_sync_reading_message);
                new CommonDialogFragment().showWithType(
                        this.activity.getSupportFragmentManager(),
                        1001,
                        dialogArgs, new JumpToPositionCallback(this));
            }
        }
    }
}
