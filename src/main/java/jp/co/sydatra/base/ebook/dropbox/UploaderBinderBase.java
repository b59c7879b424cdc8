/*
 * Server-side binder base for IUploader. The constructor attaches this object under the interface
 * descriptor, and asInterface turns a binder into an IUploader. onTransact decodes each incoming
 * transaction by code, calls the matching abstract method and writes the reply. Codes 1 to 8 map
 * to register, unregister, enqueue, isPending, clear, cancel, hasPendingUploads and
 * setShutdownRequested, and any other code goes to Binder.onTransact.
 */
package jp.co.sydatra.base.ebook.dropbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class UploaderBinderBase extends Binder implements IUploader {
	public UploaderBinderBase() {
		attachInterface(this, "jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
	}

	public static IUploader asInterface(IBinder obj) {
		IUploader iface = null;
		// A null binder gives a null IUploader.
		if (obj == null)
			return iface;

		// In the same process this returns the object attached by the constructor, which is then
		// used directly without marshalling. Otherwise, or if the result is not an IUploader, the
		// binder is wrapped in a DropboxUploaderProxy.
		IInterface localInterface = obj.queryLocalInterface("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
		if ((localInterface != null) && (localInterface instanceof IUploader))
			iface = (IUploader) localInterface;

		if (iface == null) {
			iface = new DropboxUploaderProxy(obj);
		}

		return iface;
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		boolean result = true;
		switch (code) {
		case 1598968902:
			// This branch only writes the descriptor string, with no enforceInterface check and no
			// writeNoException header.
			reply.writeString("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
			break;
		case 8:
			// Each remaining branch first checks the caller's descriptor, then reads arguments in
			// the order the caller wrote them, and writes writeNoException before any result.
			data.enforceInterface("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
			// Booleans travel as ints: any nonzero value means true, and results are written back
			// as 1 or 0.
			setShutdownRequested(0 != data.readInt());
			reply.writeNoException();
			break;
		case 7:
			data.enforceInterface("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
			boolean hasPendingUploads = hasPendingUploads();
			reply.writeNoException();
			reply.writeInt(hasPendingUploads ? 1 : 0);
			break;
		case 6:
			data.enforceInterface("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
			cancel(data.readInt());
			reply.writeNoException();
			break;
		case 5:
			data.enforceInterface("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
			clear();
			reply.writeNoException();
			break;
		case 4:
			data.enforceInterface("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
			boolean isPending = isPending(data.readInt());
			reply.writeNoException();
			reply.writeInt(isPending ? 1 : 0);
			break;
		case 3:
			data.enforceInterface("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
			// Arguments are read as book id, file name and source path, and the new task id string
			// is written back.
			String enq = enqueue(data.readInt(), data.readString(), data.readString());
			reply.writeNoException();
			reply.writeString(enq);
			break;
		case 2:
			data.enforceInterface("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
			// The strong binder is turned back into an UploadListener by
			// UploadListenerStub.asInterface before the call.
			unregister(UploadListenerStub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			break;
		case 1:
			data.enforceInterface("jp.co.sydatra.base.ebook.dropbox.IDropboxUploader");
			register(UploadListenerStub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			break;
		default:
			result = super.onTransact(code, data, reply, flags);
		}
		return result;
	}
}
