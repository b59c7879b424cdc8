/*
 * Polls an HttpDownloader up to ten times to decide when the service may stop. Once both task
 * queues are empty, it wakes each live worker thread with a task whose bookId is null, waits for
 * both threads to end and calls stopSelf. Between checks it sleeps one minute, so it gives up
 * after about ten minutes if the queues never drain.
 */
package jp.co.sydatra.base.ebook.download;

final class DownloaderFinishWatcher implements Runnable {
    final HttpDownloader downloader;

    DownloaderFinishWatcher(HttpDownloader httpDownloader) {
        this.downloader = httpDownloader;
    }

    @Override
    public final void run() {
        int i = 0;
        while (true) {
            try {
                // Every pass counts, including a pass cut short by an exception. After ten passes
                // the watcher ends without stopping the service.
                if (i >= 10) {
                    return;
                }
                HttpDownloader.logDebug("check downloader finish.", new Object[0]);
                if (this.downloader.mainQueue.isEmpty() && this.downloader.subQueue.isEmpty()) {
                    // An empty task tells a waiting loop to check whether it should end.
                    if (this.downloader.mainThread.isAlive()) {
                        DownloadTask task = new DownloadTask();
                        task.bookId = null;
                        this.downloader.mainQueue.put(task);
                    }
                    if (this.downloader.subThread.isAlive()) {
                        DownloadTask task2 = new DownloadTask();
                        task2.bookId = null;
                        this.downloader.subQueue.put(task2);
                    }
                    // Polls every 500 ms. The worker loops return on a null-bookId task only when
                    // their queue is empty and busy is true, or when stopped is true; otherwise
                    // this wait goes on.
                    while (this.downloader.mainThread.isAlive()) {
                        Thread.sleep(500);
                    }
                    this.downloader.mainThread = null;
                    while (this.downloader.subThread.isAlive()) {
                        Thread.sleep(500);
                    }
                    this.downloader.mainThread = null;
                    HttpDownloader.logDebug("downloader service will finish.", new Object[0]);
                    this.downloader.stopSelf();
                    return;
                }
                Thread.sleep(60000);
            } catch (Exception e) {
            }
            i++;
        }
    }
}
