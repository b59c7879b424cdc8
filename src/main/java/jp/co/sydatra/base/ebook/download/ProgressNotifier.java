/*
 * Runs on the main thread, posted by TaskEventRelay when the service reports a task start. For
 * download type 1 it creates or updates the task's DownloadProgress entry in the client's
 * progressMap. It then passes the type, id and both byte counts to onProgressUpdated on each
 * registered listener. The entry stays in the map; the completion or failure notifier removes it.
 */
package jp.co.sydatra.base.ebook.download;

import java.util.Iterator;

final class ProgressNotifier implements Runnable {
    final TaskEventRelay owner;
    final int downloadType;
    final int taskId;
    final long loadedBytes;
    final long totalBytes;
    final String filePath;

    ProgressNotifier(TaskEventRelay taskEventRelay, int i, int i2, long j, long j2, String str) {
        this.owner = taskEventRelay;
        this.downloadType = i;
        this.taskId = i2;
        this.loadedBytes = j;
        this.totalBytes = j2;
        this.filePath = str;
    }

    @Override
    public final void run() {
        if (this.downloadType == 1) {
            // Looks up any entry stored earlier for this task id; a new one is made if none
            // exists.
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
            ((DownloadListener) it.next()).onProgressUpdated(this.downloadType, this.taskId, this.loadedBytes, this.totalBytes);
        }
    }
}
