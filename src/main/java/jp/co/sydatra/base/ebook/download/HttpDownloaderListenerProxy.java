/*
 * Sends DownloadTaskListener calls to a listener in another process through its IBinder. Each
 * method writes the interface token and a 1 or 0 marker, plus the task's parcel fields when the
 * task is non-null. It then issues a one-way transaction with codes 1 to 4, which
 * DownloadTaskListenerStub decodes in the same order.
 */
package jp.co.sydatra.base.ebook.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class HttpDownloaderListenerProxy implements DownloadTaskListener {
    private IBinder remote;

    /**
     * asBinder returns this binder, so writing the proxy into a parcel again passes the original
     * listener's binder rather than a new object.
     */
    HttpDownloaderListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final void onStart(final DownloadTask task) throws RemoteException {
        // The parcel is recycled in finally, even when transact throws.
        final Parcel data = Parcel.obtain();

        try {
            data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
            // The marker lets the stub tell a null task from a present one; the stub reads it
            // before deciding whether to unparcel.
            if (null != task) {
                data.writeInt(1);
                task.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }

            // One-way: the stub writes no reply, so the call does not wait for the listener.
            remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override
    public final void onProgress(final DownloadTask task) throws RemoteException {
        final Parcel data = Parcel.obtain();

        try {
            data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
            if (null != task) {
                data.writeInt(1);
                task.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }

            // The stub dispatches code 2 to onProgress; a different number here would invoke the
            // wrong callback.
            remote.transact(2, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override
    public final void onComplete(final DownloadTask task) throws RemoteException {
        final Parcel data = Parcel.obtain();

        try {
            data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
            if (null != task) {
                data.writeInt(1);
                task.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }

            // Code 3 reaches onComplete and code 4 reaches onError; these numbers are the only
            // link between this proxy and the stub.
            remote.transact(3, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override
    public final void onError(final DownloadTask task) throws RemoteException {
        final Parcel data = Parcel.obtain();

        try {
            data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
            if (null != task) {
                data.writeInt(1);
                task.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }

            remote.transact(4, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
