/*
 * Dialog callback created by BookSyncReceiver. For any button, it reloads the reading settings and
 * jumps the viewer to the page that contains the saved position's start index. Cancelling leaves
 * the current page unchanged.
 */
package jp.co.sydatra.base.ebook.view.page;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.page.data.ReadingSettings;

final class JumpToPositionCallback implements DialogCallback {
    final BookSyncReceiver receiver;

    JumpToPositionCallback(BookSyncReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onDialogButtonClicked(CommonDialogFragment dialog,
            int buttonId) {
        // 読書位置のジャンプ
        ReadingSettings settings = this.receiver.activity.viewerData
                .loadReadingSettings();
        // Without settings or a saved position there is nowhere to jump, so nothing happens.
        if (settings != null && settings.position != null) {
            // jumpToPage takes a page, so the saved character index is converted to its page index
            // first.
            int page = this.receiver.activity.pageView
                    .getPageIndexAtCharacterIndex(settings.position.startIndex);
            this.receiver.activity.jumpToPage(page);
        }
    }

    @Override
    public final void onDialogCancelled() {
    }
}
