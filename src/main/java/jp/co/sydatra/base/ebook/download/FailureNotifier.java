/*
 * Runs on the main thread, posted by TaskEventRelay when the service reports a task error. For
 * download type 1 it stores the counts and the passed string in the client's progressMap. It then
 * calls onTaskCompleted on every registered DownloadListener and removes the entry again
 * afterwards. Unlike the completion path, it does not request a sync.
 */
package jp.co.sydatra.base.ebook.download;

import java.util.Iterator;

final class FailureNotifier implements Runnable {
    final TaskEventRelay owner;
    final int downloadType;
    final int taskId;
    final long loadedBytes;
    final long totalBytes;
    final String filePath;

    FailureNotifier(TaskEventRelay taskEventRelay, int i, int i2, long j, long j2, String str) {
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
            // A missing entry is created for the task id, so listeners reading progressMap during
            // the loop below always find one for type 1.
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
            ((DownloadListener) it.next()).onTaskCompleted(this.downloadType, this.taskId);
        }
        if (this.downloadType == 1) {
            this.owner.owner.progressMap.remove(Integer.valueOf(this.taskId));
        }
    }
}
