/*
 * Runs on the main thread, posted by TaskEventRelay when the service reports a finished task. It
 * first asks the app's sync manager for a sync. For download type 1 it then stores the counts and
 * the passed string in the client's progressMap. Next it calls onStatusChanged on every registered
 * DownloadListener, and finally it removes the entry so finished tasks do not stay in the map.
 */
package jp.co.sydatra.base.ebook.download;

import java.util.Iterator;

import jp.co.sydatra.base.ebook.EbookApplication;

final class CompletionNotifier implements Runnable {
    final TaskEventRelay owner;
    final int downloadType;
    final int taskId;
    final long loadedBytes;
    final long totalBytes;
    final String filePath;

    CompletionNotifier(TaskEventRelay taskEventRelay, int i, int i2, long j, long j2, String str) {
        this.owner = taskEventRelay;
        this.downloadType = i;
        this.taskId = i2;
        this.loadedBytes = j;
        this.totalBytes = j2;
        this.filePath = str;
    }

    @Override
    public final void run() {
        EbookApplication.getSyncManager().requestSync();
        if (this.downloadType == 1) {
            // Reuses the entry that earlier start or progress events stored under this task id, or
            // creates one if none exists yet.
            DownloadProgress downloadProgress = (DownloadProgress) this.owner.owner.progressMap.get(this.taskId);
            if (downloadProgress == null) {
                downloadProgress = new DownloadProgress(this.taskId);
            }
            downloadProgress.downloadedBytes = this.totalBytes;
            downloadProgress.totalBytes = this.loadedBytes;
            downloadProgress.errorMessage = this.filePath;
            this.owner.owner.progressMap.put(this.taskId, downloadProgress);
        }
        Iterator it = this.owner.owner.listeners.iterator();
        while (it.hasNext()) {
            ((DownloadListener) it.next()).onStatusChanged(this.downloadType, this.taskId);
        }
        // The entry is removed only after the listener loop, so listeners can still read it from
        // progressMap inside onStatusChanged.
        if (this.downloadType == 1) {
            this.owner.owner.progressMap.remove(Integer.valueOf(this.taskId));
        }
    }
}
