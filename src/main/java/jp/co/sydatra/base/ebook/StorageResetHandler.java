/*
 * Last step of the storage dialogs. A button press dismisses the dialog, points storage back at
 * the external storage root and restarts the application; cancelling re-initialises it instead.
 */
package jp.co.sydatra.base.ebook;

import android.os.Environment;

import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

/**
 * ストレージ参照ができない場合の最終手段
 */
final class StorageResetHandler implements DialogCallback {

    final LockScreenActivity activity;

    StorageResetHandler(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDialogCancelled() {
        LockScreenActivity.stopLockService();
    }

    @Override
    public final void onDialogButtonClicked(CommonDialogFragment dialog, int which) {
        // 保存先を外部ストレージのルートに戻す
        dialog.dismiss();
        // The root path is whatever Environment reports for the device, passed as a string; which
        // is ignored here as well.
        StoragePaths.resetStorage(Environment.getExternalStorageDirectory().toString());

        LockScreenActivity.startLockService();
    }
}
