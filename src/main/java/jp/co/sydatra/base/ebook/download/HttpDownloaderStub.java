/*
 * Service-side base for HttpDownloader2: a subclass implements the methods, and onTransact decodes
 * each transaction code into a call. It then writes a no-exception header and any result into the
 * reply for HttpDownloaderProxy to read. asInterface returns the local object when the binder
 * lives in this process and a new HttpDownloaderProxy otherwise. Listener binders that arrive with
 * codes 1 and 2 become DownloadTaskListener objects through DownloadTaskListenerStub.asInterface.
 */
package jp.co.sydatra.base.ebook.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import jp.co.sydatra.base.ebook.license.LicenseParam;

public abstract class HttpDownloaderStub extends Binder implements HttpDownloader2 {
    public HttpDownloaderStub() {
        // Attaching under the descriptor makes queryLocalInterface return this object, so callers
        // in this process call it directly without parceling.
        attachInterface(this, "jp.co.sydatra.base.ebook.download.IHttpDownloader");
    }

    public static HttpDownloader2 asInterface(IBinder obj) {
        HttpDownloader2 ret;
        if (obj == null) {
            ret = null;
        } else {
            IInterface localInterface = obj.queryLocalInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");

            // Without the instanceof check, a local object of another interface under this
            // descriptor would fail the cast.
            if (localInterface != null && localInterface instanceof HttpDownloader2) {
                ret = (HttpDownloader2)localInterface;
            } else {
                ret = new HttpDownloaderProxy(obj);
            }
        }
        return ret;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, final int flags) throws RemoteException {
        switch (code) {
            // Answers Binder's descriptor query with the same string the token checks use.
            case INTERFACE_TRANSACTION: {
                reply.writeString("jp.co.sydatra.base.ebook.download.IHttpDownloader");
                return true;
            }
            case 1: {
                data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
                final DownloadTaskListener listener;
                // A null binder gives a null listener. A binder from another process becomes a new
                // HttpDownloaderListenerProxy, and one from this process is used directly.
                listener = DownloadTaskListenerStub.asInterface(data.readStrongBinder());
                registerListener(listener);
                reply.writeNoException();
                return true;
            }
            case 2: {
                data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
                final DownloadTaskListener listener;
                listener = DownloadTaskListenerStub.asInterface(data.readStrongBinder());
                unregisterListener(listener);
                reply.writeNoException();
                return true;
            }
            // Reads must follow the proxy's write order: url, fileName, threads, timeout, retries,
            // the resumable flag, the license marker and body, then userAgent. One misplaced read
            // shifts every later value.
            case 3: {
                data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
                final String url = data.readString();
                final String fileName = data.readString();
                final int threads = data.readInt();
                final int timeout = data.readInt();
                final int retries = data.readInt();
                final boolean resumable = (0 != data.readInt());
                final LicenseParam license;
                if (0 != data.readInt()) {
                    license = (LicenseParam) LicenseParam.CREATOR.createFromParcel(data);
                } else {
                    license = null;
                }
                final String userAgent = data.readString();

                // writeNoException must come before the result, because the proxy calls
                // readException before readString.
                final String ret = requestDownload(url, fileName, threads, timeout, retries, resumable, license, userAgent);
                reply.writeNoException();
                reply.writeString(ret);
                return true;
            }
            // cancelAll, pauseAll, resumeAll and notifySyncCompleted take no arguments and write
            // only the no-exception header.
            case 4: {
                data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
                cancelAll();
                reply.writeNoException();
                return true;
            }
            case 5: {
                data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
                final int maxThreads = data.readInt();
                setMaxThreads(maxThreads);
                reply.writeNoException();
                return true;
            }
            // Boolean results are written as 1 or 0 after the no-exception header.
            case 6: {
                data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
                final boolean ret = isRunning();
                reply.writeNoException();
                reply.writeInt(ret ? 1 : 0);
                return true;
            }
            // The order of cases in the switch does not matter; only the codes must match the
            // proxy.
            case 9: {
                data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
                final int id = data.readInt();
                final boolean ret = isDownloading(id);
                reply.writeNoException();
                reply.writeInt(ret ? 1 : 0);
                return true;
            }
            case 7: {
                data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
                final boolean ret = isPaused();
                reply.writeNoException();
                reply.writeInt(ret ? 1 : 0);
                return true;
            }
            case 8: {
                // Any non-zero int passes flg as true.
                data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
                final boolean flg = (0 != data.readInt());
                setWifiOnly(flg);
                reply.writeNoException();
                return true;
            }
            // Returns the implementation's count as a plain int with no range check.
            case 10: {
                data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
                final int ret = getActiveCount();
                reply.writeNoException();
                reply.writeInt(ret);
                return true;
            }
            case 11: {
                data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
                pauseAll();
                reply.writeNoException();
                return true;
            }
            case 12: {
                data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
                resumeAll();
                reply.writeNoException();
                return true;
            }
            case 13: {
                data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloader");
                notifySyncCompleted();
                reply.writeNoException();
                return true;
            }
            default: {
                return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
