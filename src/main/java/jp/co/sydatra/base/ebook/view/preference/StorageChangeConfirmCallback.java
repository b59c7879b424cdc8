/*
 * Carries out a confirmed storage change. While the app is syncing, the change is refused with an
 * error dialog. Otherwise all downloads are cancelled, and a non-default target has its app files
 * directory checked or created. ImportLauncher then moves data from the current storage path to
 * the entry's path and reports to the activity's storageListener.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.os.Bundle;

import java.io.File;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.util.ImportLauncher;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class StorageChangeConfirmCallback implements DialogCallback {
    final LibraryDestinationActivity activity;
    final DestinationEntry entry;

    StorageChangeConfirmCallback(final LibraryDestinationActivity activity, final DestinationEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void onDialogCancelled() {
        // なにもしない
    }

    @Override
    public void onDialogButtonClicked(final CommonDialogFragment dialog, final int resultType) {
        final EbookApplication app = EbookApplication.getInstance();
        Bundle args;
        // While syncing, nothing is cancelled or moved; the user only sees the error.
        if (app.syncing) {
            args = new Bundle();
            args.putInt("titleId", StringIds.error);
            args.putInt("messageId", StringIds.storage_change_error_syncronizing);
            new CommonDialogFragment().showWithType(activity.getSupportFragmentManager(),
                    1000, args, null);
        }
        else {
            // Downloads are cancelled before the directory check, so they stay cancelled even if
            // that check fails.
            EbookApplication.getDownloadManager().cancelAll();
            if (!entry.isDefault) {
                // EXTERNAL_SDへの格納のときはディレクトリの状態をチェック
                final String externalFilesDir = String.format("%s/Android/data/%s/files", entry.path,
                        app.getPackageName());
                // Example: the entry path "/storage/sdcard1" gives
                // "/storage/sdcard1/Android/data/<package>/files".
                final File file = new File(externalFilesDir);
                // The check fails when the directory neither exists nor can be created, or when
                // the path exists but is not a directory.
                if (!(file.exists() || file.mkdirs()) || !file.isDirectory()) {
                    args = new Bundle();
                    args.putInt("titleId", StringIds.error);
                    args.putInt("messageId", StringIds.storage_change_error_mkdirs);
                    new CommonDialogFragment().showWithType(activity.getSupportFragmentManager(),
                            1000, args, null);
                    return;
                }
            }

            // The default entry skips the check above and passes false as the third argument;
            // removable entries pass true.
            new ImportLauncher().importWithStorageCheck(activity,
                StoragePaths.getStoragePath(), entry.path,
                !entry.isDefault,
                activity.storageListener);
        }
    }
}
