/*
 * Worker loop of the main download thread. It takes tasks from the HttpDownloader's main queue,
 * records each one in a bounded running queue and downloads it: ids starting with "db" go through
 * downloadContent, all others through runDownload. A failed task whose priority is not 7 is put
 * back at the head of the queue, either with the next URL from the book's download list or
 * unchanged while maxRetries is positive. While active is false, the loop first waits for the
 * network. A task with a null bookId acts as a wake-up that can end the loop.
 */
package jp.co.sydatra.base.ebook.download;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.util.NetworkUtil;

final class MainDownloaderLoop implements Runnable {
    final HttpDownloader downloader;

    MainDownloaderLoop(HttpDownloader httpDownloader) {
        this.downloader = httpDownloader;
    }

    @Override
    public final void run() {
        int i = 0;
        while (true) {
            // An exception from any step, including an interrupted sleep or take, is swallowed and
            // the loop goes round again.
            try {
                if (!this.downloader.active) {
                    // Wait for the network; after 18 retries the main queue is dropped and the loop ends.
                    if (!NetworkUtil.isConnected()) {
                        Thread.sleep(10000);
                        i++;
                        HttpDownloader.logDebug("Network is not connected.%d seconds(main)", new Object[]{Integer.valueOf(i)});
                        // The 19th ten-second sleep, about 190 s without network, is the first to
                        // satisfy i > 18.
                        if (i > 18) {
                            this.downloader.mainQueue.clear();
                            // With active set to true, NetworkStateReceiver restarts the threads
                            // on the next connected broadcast.
                            this.downloader.active = true;
                            i = 0;
                            HttpDownloader.logDebug("Network is not connected. timeout.(main)", new Object[0]);
                            return;
                        }
                        continue;
                    }
                    i = 0;
                }
                // Blocks until a task arrives, including the null-bookId wake-up task from
                // DownloaderFinishWatcher.
                DownloadTask poll = (DownloadTask) this.downloader.mainQueue.take();
                // The running queue keeps a bounded record of recent tasks; when it is full the
                // head is taken out first so that put does not block.
                if (this.downloader.runningQueue.remainingCapacity() == 0) {
                    this.downloader.runningQueue.take();
                }
                this.downloader.runningQueue.put(poll);
                if (poll != null && poll.bookId != null) {
                    // ready marks a download in progress; it is cleared after the task and again
                    // in finally, and is part of the stop check below.
                    this.downloader.ready = true;
                    HttpDownloader.setFilePath(poll.progress, poll.url);
                    boolean succeeded = poll.bookId.startsWith("db")
                            ? this.downloader.downloadContent(poll)
                            : this.downloader.runDownload(poll);
                    HttpDownloader.setFilePath(poll.progress, poll.url);
                    // Refreshes the notification only while the application reports that a sync is
                    // in progress.
                    if (EbookApplication.getInstance().syncing) {
                        this.downloader.updateNotification(poll);
                    }
                    if (!succeeded && poll.priority != 7) {
                        // Look up the download URL listed right after the failed one.
                        String[] altUrlList = ((BookAttribute) new NativeMethod4Common().getBookAttribute(poll.errorCode, null)).getDownloadUrlArray();
                        String str = "";
                        for (int i2 = 0; i2 < altUrlList.length; i2++) {
                            if (poll.bookId.equals(altUrlList[i2]) && i2 + 1 < altUrlList.length && altUrlList[i2 + 1].length() != 0) {
                                str = altUrlList[i2 + 1];
                                break;
                            }
                        }
                        if (str.length() == 0) {
                            // Without an alternative URL, the task is requeued only while
                            // maxRetries is positive; otherwise it is not put back.
                            if (poll.maxRetries > 0) {
                                // Put the task back at the head of the queue.
                                this.downloader.runningQueue.remove(poll);
                                // Snapshot, clear and refill moves the failed task to the front
                                // and keeps the order of the rest; e.g. T1 failing with [T2, T3]
                                // queued gives [T1, T2, T3].
                                DownloadTask[] taskArray = (DownloadTask[]) this.downloader.mainQueue.toArray(new DownloadTask[this.downloader.mainQueue.size()]);
                                this.downloader.mainQueue.clear();
                                this.downloader.mainQueue.put(poll);
                                for (int i2 = 0; i2 < taskArray.length; i2++) {
                                    this.downloader.mainQueue.put(taskArray[i2]);
                                }
                            }
                        } else {
                            // Retry at once with the alternative URL.
                            this.downloader.runningQueue.remove(poll);
                            DownloadTask[] taskArray = (DownloadTask[]) this.downloader.mainQueue.toArray(new DownloadTask[this.downloader.mainQueue.size()]);
                            this.downloader.mainQueue.clear();
                            // bookId becomes the alternative URL, so the next pass downloads from
                            // it, and a further failure looks up the entry after it.
                            poll.bookId = str;
                            this.downloader.mainQueue.put(poll);
                            for (int i2 = 0; i2 < taskArray.length; i2++) {
                                this.downloader.mainQueue.put(taskArray[i2]);
                            }
                        }
                    }
                    this.downloader.ready = false;
                    if (this.downloader.mainQueue.isEmpty() && this.downloader.subQueue.isEmpty() && this.downloader.activeCount <= 0 && !this.downloader.ready) {
                        // sendBroadcastSync delivers to local receivers before returning, so they
                        // run before this loop takes another task.
                        LocalBroadcastManager.getInstance(EbookApplication.getAppContext()).sendBroadcastSync(new Intent("stopdownloader"));
                    }
                    continue;
                }
                // Reached for a null-bookId task. The loop exits when the queue is drained and
                // busy is true, or when stopped is true; otherwise it waits for the next task.
                if (this.downloader.mainQueue.isEmpty() && this.downloader.busy) {
                    return;
                }
                if (this.downloader.stopped) {
                    return;
                }
            } catch (Exception e) {
            } finally {
                // Runs after every pass, including the continue and return paths, so ready is
                // false whenever this thread is between downloads.
                this.downloader.ready = false;
            }
        }
    }
}
