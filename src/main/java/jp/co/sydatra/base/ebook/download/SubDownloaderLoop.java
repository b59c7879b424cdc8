/*
 * Worker loop of the sub download thread. It takes tasks from the HttpDownloader's sub queue,
 * records each one in a bounded waiting queue and downloads it with runDownload, without retries
 * or alternative URLs. While active is false and the network is down, it waits in 10-second steps.
 * After the timeout it clears the sub queue and sets active, then keeps running instead of
 * returning.
 */
package jp.co.sydatra.base.ebook.download;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.util.NetworkUtil;

final class SubDownloaderLoop implements Runnable {
    final HttpDownloader downloader;

    SubDownloaderLoop(HttpDownloader httpDownloader) {
        this.downloader = httpDownloader;
    }

    @Override
    public final void run() {
        int i = 0;
        while (true) {
            // i2 is this pass's count; on an exception, i takes its value so waits already counted
            // are kept.
            int i2 = i;
            try {
                // Wait for the network; after 18 retries the sub queue is dropped.
                if (!this.downloader.active && !NetworkUtil.isConnected()) {
                    Thread.sleep(10000);
                    i2 = i + 1;
                    HttpDownloader.logDebug("Network is not connected.%d seconds(sub)", new Object[]{Integer.valueOf(i2)});
                    // The 19th sleep, about 190 s, drops the pending tasks; active is then true,
                    // so later passes skip the network check.
                    if (i2 > 18) {
                        this.downloader.subQueue.clear();
                        this.downloader.active = true;
                        i2 = 0;
                        HttpDownloader.logDebug("Network is not connected. timeout.(sub)", new Object[0]);
                    }
                    i = i2;
                    continue;
                }
                DownloadTask task = (DownloadTask) this.downloader.subQueue.take();
                // When the waiting queue is full, its head is taken out first so that put does not
                // block.
                if (this.downloader.waitingQueue.remainingCapacity() == 0) {
                    this.downloader.waitingQueue.take();
                }
                this.downloader.waitingQueue.put(task);
                // A null-bookId task, as put by DownloaderFinishWatcher, is a wake-up: the loop
                // ends when the queue is drained and busy is true, or when stopped is true.
                if (task == null || task.bookId == null) {
                    if (this.downloader.subQueue.isEmpty() && this.downloader.busy) {
                        return;
                    }
                    if (this.downloader.stopped) {
                        return;
                    }
                } else {
                    this.downloader.beginSubDownload();
                    HttpDownloader.setThumbnailPath(task.errorCode, task.url);
                    this.downloader.runDownload(task);
                    HttpDownloader.setThumbnailPath(task.errorCode, task.url);
                    if (EbookApplication.getInstance().syncing) {
                        this.downloader.updateNotification(task);
                    }
                }
            } catch (Exception e) {
                i = i2;
            }
        }
    }
}
