/*
 * Callback for the storage-not-found dialog. Cancelling re-initialises the application through
 * stopLockService, while a button press opens a second confirmation whose answer
 * StorageResetHandler handles.
 */
package jp.co.sydatra.base.ebook;

import android.os.Bundle;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

/**
 * ストレージ参照ができない場合のフォールバック処理
 */
final class StorageNotFoundHandler implements DialogCallback {

    final LockScreenActivity activity;

    StorageNotFoundHandler(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDialogCancelled() {
        LockScreenActivity.stopLockService();
    }

    @Override
    public final void onDialogButtonClicked(CommonDialogFragment dialog, int which) {
        LockScreenActivity activity = this.activity;

        Bundle args = new Bundle();
        args.putInt("titleId", StringIds.preference_library_destination);
        args.putInt("messageId", StringIds.storage_reset_confirm_text);
        args.putInt("positiveId", StringIds.storage_change_continue);
        args.putInt("negativeId", StringIds.cancel);
        new CommonDialogFragment().showWithType(activity.getSupportFragmentManager(),
                1001, args, new StorageResetHandler(activity));
    }
}
