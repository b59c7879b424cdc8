/*
 * Finishes the task's activity when the dialog is dismissed; the task installs this listener only
 * after a failed download.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.DialogInterface;

final class DownloadDismissListener implements DialogInterface.OnDismissListener {
    final SampleDownloadTask task;

    DownloadDismissListener(SampleDownloadTask task) {
        this.task = task;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        task.activity.finish();
    }
}
