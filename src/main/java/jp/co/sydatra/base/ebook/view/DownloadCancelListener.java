/*
 * When the progress dialog is cancelled, cancels the download task with interruption allowed,
 * which stops its read loop and leads to onCancelled.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final SampleDownloadTask task;

    DownloadCancelListener(SampleDownloadTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        task.cancel(true);
    }
}
