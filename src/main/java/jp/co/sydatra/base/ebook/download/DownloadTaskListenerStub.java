/*
 * Receiving side of DownloadTaskListener over Binder: subclasses implement the four callbacks, and
 * onTransact decodes incoming calls into them. asInterface gives callers the object itself when
 * the binder lives in this process, and a HttpDownloaderListenerProxy otherwise. Transaction codes
 * 1 to 4 map to onStart, onProgress, onComplete and onError, and must match the codes the proxy
 * sends.
 */
package jp.co.sydatra.base.ebook.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DownloadTaskListenerStub extends Binder implements DownloadTaskListener {
    public DownloadTaskListenerStub() {
        // Registering under the descriptor string makes queryLocalInterface on this binder return
        // this object, which is what lets asInterface skip the proxy within one process.
        attachInterface(this, "jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
    }

    public static DownloadTaskListener asInterface(IBinder obj) {
        DownloadTaskListener ret;
        if (obj == null) {
            ret = null;
        } else {
            IInterface localInterface = obj.queryLocalInterface("jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");

            // The instanceof check keeps the cast from failing if a local object of another type
            // is registered under the same descriptor.
            if (localInterface != null && localInterface instanceof DownloadTaskListener) {
                ret = (DownloadTaskListener)localInterface;
            } else {
                ret = new HttpDownloaderListenerProxy(obj);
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
            case INTERFACE_TRANSACTION: {
                reply.writeString("jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
                return true;
            }

            // Each case checks the interface token, then reads an int marker: non-zero means a
            // DownloadTask follows in writeToParcel order, and zero means null. Nothing is written
            // to the reply, so a caller that waited for one would read nothing.
            case 1: {
                data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
                final DownloadTask task2;
                if (0 != data.readInt()) {
                    task2 = (DownloadTask) DownloadTask.CREATOR.createFromParcel(data);
                } else {
                    task2 = null;
                }

                onStart(task2);
                return true;
            }

            case 2: {
                data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
                final DownloadTask task3;
                if (0 != data.readInt()) {
                    task3 = (DownloadTask) DownloadTask.CREATOR.createFromParcel(data);
                } else {
                    task3 = null;
                }

                onProgress(task3);
                return true;
            }

            case 3: {
                data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
                final DownloadTask task4;
                if (0 != data.readInt()) {
                    task4 = (DownloadTask) DownloadTask.CREATOR.createFromParcel(data);
                } else {
                    task4 = null;
                }

                onComplete(task4);
                return true;
            }

            case 4: {
                data.enforceInterface("jp.co.sydatra.base.ebook.download.IHttpDownloaderListener");
                final DownloadTask task5;
                if (0 != data.readInt()) {
                    task5 = (DownloadTask) DownloadTask.CREATOR.createFromParcel(data);
                } else {
                    task5 = null;
                }

                onError(task5);
                return true;
            }

            // Other codes go to Binder's default handling.
            default: {
                return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
