/*
 * Turns the outcome of a storage move into UI. Success closes LibraryDestinationActivity. Each of
 * the four error results shows an error dialog with its own message on the activity's fragment
 * manager.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.os.Bundle;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.util.MoveResult;
import jp.co.sydatra.base.ebook.util.ResultCallback;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;

final class StorageChangeListener implements ResultCallback {
    final LibraryDestinationActivity activity;

    StorageChangeListener(final LibraryDestinationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final MoveResult moveResult) {
        Bundle args;
        switch (moveResult) {
        // Finishing returns to the previous screen; a reopened destination screen rebuilds its
        // selection from StoragePaths.getStoragePath().
        case SUCCESS:
            activity.finish();
            break;
        case ERROR_STORAGE_SIZE:
            args = new Bundle();
            args.putInt("titleId", StringIds.error);
            args.putInt("messageId", StringIds.storage_change_error_nospace);
            // Error dialogs use type 1000 with no callback, so dismissing one leaves the user on
            // the destination list to choose again.
            new CommonDialogFragment().showWithType(activity.getSupportFragmentManager(),
                    1000, args, null);
            break;
        case ERROR_IO:
            args = new Bundle();
            args.putInt("titleId", StringIds.error);
            args.putInt("messageId", StringIds.storage_change_error_io);
            new CommonDialogFragment().showWithType(activity.getSupportFragmentManager(),
                    1000, args, null);
            break;
        case ERROR_DATABASE:
            args = new Bundle();
            args.putInt("titleId", StringIds.error);
            args.putInt("messageId", StringIds.storage_change_error_database);
            new CommonDialogFragment().showWithType(activity.getSupportFragmentManager(),
                    1000, args, null);
            break;
        case ERROR_OTHER:
            args = new Bundle();
            args.putInt("titleId", StringIds.error);
            args.putInt("messageId", StringIds.storage_change_error_other);
            new CommonDialogFragment().showWithType(activity.getSupportFragmentManager(),
                    1000, args, null);
            break;
        // Any other MoveResult value is ignored, and the screen stays as it is.
        default:
            break;
        }
    }
}
