/*
 * Service-side callback that DownloadServiceClient registers. Each of the four events copies five
 * fields from the incoming DownloadTask on the calling thread and posts a notifier to the main
 * handler, so listeners run on the main thread with values fixed at event time. Start maps to
 * ProgressNotifier, progress to ProgressUpdateNotifier, completion to CompletionNotifier and error
 * to FailureNotifier.
 */
package jp.co.sydatra.base.ebook.download;

final class TaskEventRelay extends DownloadTaskListenerStub {
    final DownloadServiceClient owner;

    TaskEventRelay(DownloadServiceClient downloadServiceClient) {
        this.owner = downloadServiceClient;
    }

    @Override
    public final void onStart(DownloadTask task) {
        // threadCount becomes the notifier's download type and errorCode its task id; type 1 is
        // the case whose progressMap entry is kept.
        int i = task.threadCount;
        int i2 = task.errorCode;
        long j = task.downloadedBytes;
        long j2 = task.totalBytes;
        String str = task.cookie;
        // The values are copied before posting, so later changes to the task do not affect what
        // listeners receive.
        DownloadServiceClient.mainHandler.post(new ProgressNotifier(this, i, i2, j, j2, str));
    }

    @Override
    public final void onProgress(DownloadTask task) {
        int i = task.threadCount;
        int i2 = task.errorCode;
        long j = task.downloadedBytes;
        long j2 = task.totalBytes;
        String str = task.cookie;
        DownloadServiceClient.mainHandler.post(new ProgressUpdateNotifier(this, i, i2, j, j2, str));
    }

    @Override
    public final void onComplete(DownloadTask task) {
        int i = task.threadCount;
        int i2 = task.errorCode;
        long j = task.downloadedBytes;
        long j2 = task.totalBytes;
        String str = task.cookie;
        DownloadServiceClient.mainHandler.post(new CompletionNotifier(this, i, i2, j, j2, str));
    }

    @Override
    public final void onError(DownloadTask task) {
        int i = task.threadCount;
        int i2 = task.errorCode;
        long j = task.downloadedBytes;
        long j2 = task.totalBytes;
        String str = task.cookie;
        DownloadServiceClient.mainHandler.post(new FailureNotifier(this, i, i2, j, j2, str));
    }
}
