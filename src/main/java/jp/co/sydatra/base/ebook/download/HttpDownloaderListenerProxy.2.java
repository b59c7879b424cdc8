package jp.co.sydatra.base.ebook.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder proxy for a remote DownloadTaskListener: each callback writes the task into a Parcel and
 * sends it to the remote side.
 */
final class HttpDownloaderListenerProxy implements DownloadTaskListener {
    private IBinder remote;

    HttpDownloaderListenerProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override
    public final void onStart(DownloadTask task) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            // The interface token must match the descriptor the receiving stub checks, or the
            // transaction is rejected there.
            obtain.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
            // A 1 or 0 flag tells the receiver whether task data follows, so a null task is still
            // sent as a single 0.
            if (task != null) {
                obtain.writeInt(1);
                task.writeToParcel(obtain, 0);
            } else {
                obtain.writeInt(0);
            }
            // Code 1 selects onStart. Flag 1 is FLAG_ONEWAY, so the call does not wait and no
            // reply Parcel is passed.
            remote.transact(1, obtain, null, 1);
        } finally {
            // Recycle in finally so the pooled Parcel is returned even when transact throws.
            obtain.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onProgress(DownloadTask task) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
            if (task != null) {
                obtain.writeInt(1);
                task.writeToParcel(obtain, 0);
            } else {
                obtain.writeInt(0);
            }
            // Code 2 selects onProgress. It is the same one-way call with no reply.
            remote.transact(2, obtain, null, 1);
        } finally {
            obtain.recycle();
        }
    }

    @Override
    public final void onComplete(DownloadTask task) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(
                    "jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
            if (task != null) {
                obtain.writeInt(1);
                task.writeToParcel(obtain, 0);
            } else {
                obtain.writeInt(0);
            }
            // Code 3 selects onComplete.
            remote.transact(3, obtain, null, 1);
        } finally {
            obtain.recycle();
        }
    }

    @Override
    public final void onError(DownloadTask task) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
            if (task != null) {
                obtain.writeInt(1);
                task.writeToParcel(obtain, 0);
            } else {
                obtain.writeInt(0);
            }
            // Code 4 selects onError.
            remote.transact(4, obtain, null, 1);
        } finally {
            obtain.recycle();
        }
    }
}
