/*
 * Wraps a DownloadTaskListener as a DownloadEventListener for the downloader, passing each of the
 * four task events to the matching callback. A RemoteException from the listener is swallowed, so
 * it never reaches the code that is notifying listeners, and a listener that has gone away simply
 * loses the event.
 */
package jp.co.sydatra.base.ebook.download;

import android.os.RemoteException;

final class TaskListenerAdapter implements DownloadEventListener {
    final DownloaderStub owner;
    final DownloadTaskListener listener;

    TaskListenerAdapter(DownloaderStub downloaderStub, DownloadTaskListener taskListener) {
        this.owner = downloaderStub;
        this.listener = taskListener;
    }

    @Override
    public final void onDownloadStarted(DownloadTask task) {
        try {
            this.listener.onStart(task);
        } catch (RemoteException e) {
        }
    }

    @Override
    public final void onDownloadProgress(DownloadTask task) {
        try {
            this.listener.onProgress(task);
        } catch (RemoteException e) {
        }
    }

    @Override
    public final void onDownloadCompleted(DownloadTask task) {
        try {
            this.listener.onComplete(task);
        } catch (RemoteException e) {
        }
    }

    @Override
    public final void onDownloadFailed(DownloadTask task) {
        try {
            this.listener.onError(task);
        } catch (RemoteException e) {
        }
    }
}
