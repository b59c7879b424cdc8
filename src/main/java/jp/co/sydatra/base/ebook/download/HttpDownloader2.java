/*
 * Service interface for the downloader, usable across processes through HttpDownloaderStub and
 * HttpDownloaderProxy. It starts a download with per-task settings and a license, pauses, resumes
 * or cancels all tasks, reports state, and registers DownloadTaskListener callbacks.
 */
package jp.co.sydatra.base.ebook.download;

import android.os.IInterface;
import android.os.RemoteException;

import jp.co.sydatra.base.ebook.license.LicenseParam;

public interface HttpDownloader2 extends IInterface {
    /**
     * Returns a String from the service; the proxy hands back whatever the stub's implementation
     * wrote, which may be null.
     */
    public String requestDownload(final String url, final String fileName, final int threadCount, final int timeoutMillis, final int maxRetries, final boolean resumable, final LicenseParam license, final String userAgent) throws RemoteException;

    public void cancelAll() throws RemoteException;

    public void setMaxThreads(final int threadCount) throws RemoteException;

    public void registerListener(final DownloadTaskListener listener) throws RemoteException;

    public void setWifiOnly(final boolean flg) throws RemoteException;

    public void unregisterListener(final DownloadTaskListener listener) throws RemoteException;

    public boolean isRunning() throws RemoteException;

    public boolean isDownloading(final int id) throws RemoteException;

    public boolean isPaused() throws RemoteException;

    public int getActiveCount() throws RemoteException;

    public void pauseAll() throws RemoteException;

    public void resumeAll() throws RemoteException;

    /** Tells the service that a sync has finished. */
    public void notifySyncCompleted() throws RemoteException;
}
