/*
 * Binder-capable callbacks for a DownloadTask's start, progress, completion and error; each may
 * receive a null task and may throw RemoteException.
 */
package jp.co.sydatra.base.ebook.download;

import android.os.IInterface;
import android.os.RemoteException;

public interface DownloadTaskListener extends IInterface {
    public void onStart(final DownloadTask task) throws RemoteException;

    public void onProgress(final DownloadTask task) throws RemoteException;

    public void onComplete(final DownloadTask task) throws RemoteException;

    public void onError(final DownloadTask task) throws RemoteException;

}
