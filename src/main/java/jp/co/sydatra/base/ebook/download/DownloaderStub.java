/*
 * Forwards download service calls to an HttpDownloader, reading and changing its queues, flags and
 * listener list directly. It keeps its own map from each registered DownloadTaskListener to the
 * TaskListenerAdapter wrapping it, so unregisterListener can remove that same adapter from the
 * downloader. Queue inspection works on toArray snapshots, so tasks that worker threads add or
 * remove during a scan are not seen. pauseAll stops the worker threads and blocks until they end;
 * resumeAll replays persisted unfinished records.
 */
package jp.co.sydatra.base.ebook.download;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

import jp.co.sydatra.base.ebook.hybookdb.DownloadStatus;
import jp.co.sydatra.base.ebook.license.LicenseParam;

import org.apache.http.client.HttpClient;

final class DownloaderStub extends HttpDownloaderStub {
    final HttpDownloader downloader;
    /**
     * Keyed by the caller's listener and valued by its adapter; it is not synchronized, unlike the
     * downloader's own listener list.
     */
    private final HashMap listeners = new HashMap();

    DownloaderStub(HttpDownloader httpDownloader) {
        this.downloader = httpDownloader;
    }

    @Override
    public final String requestDownload(String url, String filePath, int downloadType,
                                        int bookId, int attributeId, boolean isContent, LicenseParam licenseParam, String loginId) {
        return downloader.enqueueDownload(url, filePath, downloadType, bookId, attributeId, isContent, licenseParam, loginId);
    }

    @Override
    public final void cancelAll() {
        downloader.cancelAll();
    }

    /**
     * Cancels one task whose errorCode equals the argument. A match in mainQueue is dropped from
     * the queue and via removeTask, its book status is set to cancelled, its priority is set to 7,
     * and CANCELED is sent to listeners.
     */
    @Override
    public final void setMaxThreads(int bookId) {
        HttpDownloader httpDownloader = downloader;
        Object[] array = httpDownloader.mainQueue.toArray();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                DownloadTask task = (DownloadTask) array[i];
                if (task.errorCode == bookId) {
                    httpDownloader.mainQueue.remove(task);
                    httpDownloader.removeTask(task);
                    HttpDownloader.setBookDownloadStatus(bookId, DownloadStatus.DL_STATUS_CANCEL.statusCode);
                    task.priority = 7;
                    httpDownloader.notifyListeners(DownloadEventType.CANCELED, task);
                    return;
                }
            }
        }
        // Reached only when mainQueue holds no match. The first matching running task with
        // priority 4 is removed and marked cancelled without a listener event. A match with a
        // priority other than 0 or 6 ends the search untouched, while priority 0 or 6 lets it go
        // on.
        Object[] runningArray = httpDownloader.runningQueue.toArray();
        if (runningArray != null) {
            for (int i = 0; i < runningArray.length; i++) {
                DownloadTask runningTask = (DownloadTask) runningArray[i];
                if (runningTask.errorCode == bookId) {
                    if (runningTask.priority == 4) {
                        httpDownloader.runningQueue.remove(runningTask);
                        HttpDownloader.setBookDownloadStatus(bookId, DownloadStatus.DL_STATUS_CANCEL.statusCode);
                        HttpClient httpClient = runningTask.httpClient;
                        runningTask.priority = 7;
                        return;
                    } else if (runningTask.priority != 0 && runningTask.priority != 6) {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final void registerListener(DownloadTaskListener taskListener) {
        // A new adapter is made on every call, and put replaces any adapter stored earlier for the
        // same listener.
        DownloadEventListener listener = new TaskListenerAdapter(this, taskListener);
        listeners.put(taskListener, listener);
        HttpDownloader httpDownloader = downloader;
        // The downloader's listener list is guarded by the downloader's monitor, which
        // unregisterListener also holds.
        synchronized (httpDownloader) {
            if (!httpDownloader.listeners.contains(listener)) {
                httpDownloader.listeners.add(listener);
            }
        }
    }

    @Override
    public final void setWifiOnly(boolean value) {
        HttpDownloader httpDownloader = downloader;
        // Stores the value in the downloader's busy flag and starts a separate
        // DownloaderFinishWatcher thread on every call.
        httpDownloader.busy = value;
        new Thread(new DownloaderFinishWatcher(httpDownloader)).start();
    }

    @Override
    public final void unregisterListener(DownloadTaskListener taskListener) {
        // A listener that was never registered gives null, and only the map removal below runs.
        DownloadEventListener listener = (DownloadEventListener) this.listeners.get(taskListener);
        if (listener != null) {
            HttpDownloader httpDownloader = this.downloader;
            synchronized (httpDownloader) {
                httpDownloader.listeners.remove(listener);
            }
        }
        this.listeners.remove(taskListener);
    }

    @Override
    public final boolean isRunning() {
        boolean running = false;
        HttpDownloader httpDownloader = downloader;
        // Tasks with a null or empty URL, such as the markers queued by pauseAll, are not counted.
        // Without a real task in mainQueue, the result is the downloader's ready flag.
        if (httpDownloader.mainQueue.size() > 0) {
            Object[] array = httpDownloader.mainQueue.toArray();
            for (int i = 0; i < array.length; i++) {
                DownloadTask task = (DownloadTask) array[i];
                if (!(task == null || task.url == null || task.url.length() <= 0)) {
                    return true;
                }
            }
        }
        if (httpDownloader.ready) {
            running = true;
        }
        return running;
    }

    @Override
    public final boolean isDownloading(int bookId) {
        boolean downloading = false;
        HttpDownloader httpDownloader = downloader;
        // Looks in subQueue, then waitingQueue, for a task whose errorCode equals the argument,
        // whose priority is 0 or more, and whose URL before any '?' ends in "jpg". For example,
        // ".../c.jpg?t=1" splits to ".../c.jpg" and so gives true.
        Object[] array = httpDownloader.subQueue.toArray();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                DownloadTask task = (DownloadTask) array[i];
                if (task.errorCode == bookId && task.priority >= 0) {
                    String[] split = task.url.split("\\?");
                    HttpDownloader.logDebug(split[0], new Object[0]);
                    // split drops trailing empty strings, so the array is empty only for a URL
                    // made entirely of '?' characters, and then the whole URL is tested.
                    if (split.length > 0) {
                        if (!split[0].endsWith("jpg")) {
                        } else {
                            return true;
                        }
                    } else if (task.url.endsWith("jpg")) {
                        return true;
                    }
                }
            }
        }
        Object[] waitingArray = httpDownloader.waitingQueue.toArray();
        if (waitingArray != null) {
            for (int i = 0; i < waitingArray.length; i++) {
                DownloadTask waitingTask = (DownloadTask) waitingArray[i];
                if (waitingTask.errorCode == bookId && waitingTask.priority >= 0) {
                    String[] parts = waitingTask.url.split("\\?");
                    if (parts.length > 0) {
                        if (!parts[0].endsWith("jpg")) {
                        } else {
                            return true;
                        }
                    } else if (waitingTask.url.endsWith("jpg")) {
                        return true;
                    }
                }
            }
        }
        return downloading;
    }

    @Override
    public final boolean isPaused() {
        HttpDownloader httpDownloader;
        boolean paused = false;

        httpDownloader = downloader;
        // Returns true as soon as subQueue holds a task with a non-empty URL; otherwise it falls
        // back to the downloader's isDownloading.
        if (httpDownloader.subQueue.size() > 0) {
            Object[] array = httpDownloader.subQueue.toArray();
            for (int i = 0; i < array.length; i++) {
                DownloadTask task = (DownloadTask) array[i];
                if (!(task == null || task.url == null || task.url.length() <= 0)) {
                    return true;
                }
            }
        }
        if (httpDownloader.isDownloading()) {
            paused = true;
        }

        return paused;
    }

    @Override
    public final int getActiveCount() {
        return downloader.getSubQueueCount();
    }

    @Override
    public final void pauseAll() {
        HttpDownloader httpDownloader = downloader;
        httpDownloader.stopped = true;
        try {
            if (httpDownloader.mainQueue.size() <= 0) {
                httpDownloader.getSubQueueCount();
            }
            // empty tasks are queued to wake up and stop the worker threads
            DownloadTask mainStopTask = new DownloadTask();
            mainStopTask.url = null;
            httpDownloader.mainQueue.put(mainStopTask);
            DownloadTask subStopTask = new DownloadTask();
            mainStopTask.url = null;
            httpDownloader.subQueue.put(subStopTask);
            // Blocks the caller, polling every 500 ms, until both worker threads have ended; an
            // interruption or a failed put ends the wait silently through the empty catch.
            while (httpDownloader.mainThread.isAlive()) {
                Thread.sleep(500);
            }
            while (httpDownloader.subThread.isAlive()) {
                Thread.sleep(500);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void resumeAll() {
        HttpDownloader httpDownloader = downloader;
        // Content records (queue type 1) get their file path restored from progress and URL, and
        // each is removed from the persisted store whatever happens.
        LinkedBlockingQueue uncompletedQueue = httpDownloader.loadUncompletedQueue(1);
        while (uncompletedQueue != null && uncompletedQueue.size() != 0) {
            DownloadTask task = (DownloadTask) uncompletedQueue.poll();
            if (task == null) {
                break;
            }
            HttpDownloader.setFilePath(task.progress, task.url);
            httpDownloader.removeUncompletedTask(task);
        }
        // Thumbnail records (queue type 3) are removed only when setThumbnailPath returns true, so
        // failed ones remain for a later resume.
        LinkedBlockingQueue uncompletedThumbnailQueue = httpDownloader.loadUncompletedQueue(3);
        while (uncompletedThumbnailQueue != null && uncompletedThumbnailQueue.size() != 0) {
            DownloadTask thumbnailTask = (DownloadTask) uncompletedThumbnailQueue.poll();
            if (thumbnailTask == null) {
                return;
            }
            if (HttpDownloader.setThumbnailPath(thumbnailTask.errorCode, thumbnailTask.url)) {
                httpDownloader.removeUncompletedTask(thumbnailTask);
            }
        }
    }

    /**
     * A finished sync may have registered the books of interrupted downloads again, so their
     * persisted records are replayed as in resumeAll.
     */
    @Override
    public final void notifySyncCompleted() {
        resumeAll();
    }
}
