/*
 * Client-side proxy that turns each HttpDownloader2 call into a synchronous Binder transaction on
 * the service's IBinder. Every method obtains a data and a reply Parcel and writes the interface
 * token and its arguments. It calls transact with flags 0, so it waits for the stub, then calls
 * readException to rethrow any exception the stub recorded, and reads the result if there is one.
 * Transaction codes and argument order must match HttpDownloaderStub.onTransact exactly.
 */
package jp.co.sydatra.base.ebook.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import jp.co.sydatra.base.ebook.license.LicenseParam;

final class HttpDownloaderProxy implements HttpDownloader2 {
    private IBinder remote;

    /**
     * HttpDownloaderStub.asInterface creates this only when queryLocalInterface gave no
     * HttpDownloader2.
     */
    HttpDownloaderProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final String requestDownload(final String url, final String fileName, final int threadCount, final int timeoutMillis, final int maxRetries, final boolean resumable, final LicenseParam license, final String userAgent) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();

        try {
            // The stub's enforceInterface checks this token before it reads any argument.
            data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");
            data.writeString(url);
            data.writeString(fileName);
            data.writeInt(threadCount);
            data.writeInt(timeoutMillis);
            data.writeInt(maxRetries);
            // Booleans travel as 1 or 0; the stub reads any non-zero int as true.
            data.writeInt(resumable ? 1 : 0);
            // An int marker comes before the license: 1 followed by its parcel fields, or 0 alone
            // for null, which the stub turns back into null.
            if (null != license) {
                data.writeInt(1);
                license.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            data.writeString(userAgent);

            // Code 3 is requestDownload in the stub; flags 0 blocks until the stub has written its
            // reply.
            remote.transact(3, data, reply, 0);

            // This must come before reading the result, because the stub writes a no-exception
            // header first; an exception recorded by the stub is rethrown here instead of
            // returning.
            reply.readException();

            return reply.readString();
        } finally {
            // Parcels come from a pool, so both are returned even when transact or readException
            // throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void cancelAll() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");

            // Code 4 is cancelAll; no result is read, and readException only surfaces failures.
            remote.transact(4, data, reply, 0);

            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void setMaxThreads(final int threadCount) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");
            data.writeInt(threadCount);

            // Code 5 reaches setMaxThreads; the value is passed unchecked, so a zero or negative
            // count reaches the service as given.
            remote.transact(5, data, reply, 0);

            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void registerListener(final DownloadTaskListener listener) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");
            // A null listener is sent as a null binder; the stub's asInterface turns it back into
            // null before calling registerListener.
            IBinder listenerBinder = null;
            if (null != listener) {
                listenerBinder = listener.asBinder();
            }
            // When the listener lives in another process, the stub wraps this binder in a
            // HttpDownloaderListenerProxy.
            data.writeStrongBinder(listenerBinder);

            remote.transact(1, data, reply, 0);

            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void setWifiOnly(final boolean flg) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");
            data.writeInt(flg ? 1 : 0);

            // Code 8 is setWifiOnly; codes do not follow declaration order, so check the stub's
            // switch before adding a method.
            remote.transact(8, data, reply, 0);

            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    @Override
    public final void unregisterListener(final DownloadTaskListener listener) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");
            IBinder listenerBinder = null;
            if (null != listener) {
                listenerBinder = listener.asBinder();
            }
            data.writeStrongBinder(listenerBinder);

            // Code 2: when the listener lives in another process, unregisterListener receives a
            // new HttpDownloaderListenerProxy built from the same binder, not the object created
            // at registration.
            remote.transact(2, data, reply, 0);

            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final boolean isRunning() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");

            remote.transact(6, data, reply, 0);

            reply.readException();
            // The stub writes 1 or 0, and any non-zero value reads as true.
            return (0 != reply.readInt());
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final boolean isDownloading(final int id) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");
            data.writeInt(id);

            // The stub's switch lists case 9 between 6 and 7; only the code number matters, not
            // the order there.
            remote.transact(9, data, reply, 0);

            reply.readException();
            return (0 != reply.readInt());
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final boolean isPaused() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");

            remote.transact(7, data, reply, 0);

            reply.readException();
            return (0 != reply.readInt());
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final int getActiveCount() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");

            // Code 10 returns the service's int count unchanged.
            remote.transact(10, data, reply, 0);

            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void pauseAll() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");

            // Codes 11 and 12 are pauseAll and resumeAll; neither carries arguments or results.
            remote.transact(11, data, reply, 0);

            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void resumeAll() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");

            remote.transact(12, data, reply, 0);

            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void notifySyncCompleted() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("jp.co.sydatra.base.ebook.download.IHttpDownloader");

            // Code 13 is the highest code the stub handles; a new method needs a new code in both
            // classes.
            remote.transact(13, data, reply, 0);

            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
